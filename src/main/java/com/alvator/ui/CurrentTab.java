package com.alvator.ui;

/**
 * A view shown in a tab that wants to know when its tab becomes the current one or stops being
 * it, e.g. to suspend work while it is hidden.
 */
public interface CurrentTab
{
    /**
     * Called with true when the view's tab is selected, with false when another tab is.
     */
    void setCurrent(boolean current);
}
