package com.alvator.report2.engine;

import com.alvator.report2.engine.pl.PageCountListener;

/**
 * Lays each section invocation out on one page of its own, as tall as its content and named after
 * the section. Pages are numbered and counted before they reach the listener.
 */
public class SectionedLogicalRendererEngine extends LogicalRendererEngine
{
    protected PageListener getPageListener(PageListener listener)
    {
        return new PageCountListener(listener);
    }

    protected boolean isPagePerSection()
    {
        return true;
    }
}
