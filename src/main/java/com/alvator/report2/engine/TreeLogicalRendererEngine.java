package com.alvator.report2.engine;

import com.alvator.report2.engine.pl.PageCountListener;

/**
 * Lays the report out as the tree of its groups: each group of the outermost level of a section
 * on one page of its own, as tall as its content and named after the group's value; the section
 * header goes with the first group and the section footer with the last. A section without
 * groups is one page named after the section. Pages are numbered and
 * counted before they reach the listener.
 */
public class TreeLogicalRendererEngine extends LogicalRendererEngine
{
    protected PageListener getPageListener(PageListener listener)
    {
        return new PageCountListener(listener);
    }

    protected boolean isPagePerGroup()
    {
        return true;
    }
}
