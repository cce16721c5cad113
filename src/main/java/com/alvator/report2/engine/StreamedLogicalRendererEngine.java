package com.alvator.report2.engine;

import com.alvator.report2.engine.pl.PageCountListener;

/**
 * Streams the whole report onto one page in one page sequence, as tall as its content, with the
 * page header and page footer of the first section. The page goes to the listener
 * numbered and counted, and is not kept in the logical report.
 */
public class StreamedLogicalRendererEngine extends LogicalRendererEngine
{
    protected PageListener getPageListener(PageListener listener)
    {
        return new PageCountListener(listener);
    }

    protected boolean isSingleSequence()
    {
        return true;
    }

    protected boolean isRetainPages()
    {
        return false;
    }
}
