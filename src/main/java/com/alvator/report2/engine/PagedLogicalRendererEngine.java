package com.alvator.report2.engine;

import com.alvator.report2.engine.pl.PageCountListener;

/**
 * Lays the report out on pages of its page setups' size, each with the page header and footer of
 * its section. A body part that does not fit on a page is split where it may be, and moved whole
 * to the next page where it must keep together. Pages are numbered and counted before they reach
 * the listener.
 */
public class PagedLogicalRendererEngine extends LogicalRendererEngine
{
    protected PageListener getPageListener(PageListener listener)
    {
        return new PageCountListener(listener);
    }

    protected boolean isPaged()
    {
        return true;
    }
}
