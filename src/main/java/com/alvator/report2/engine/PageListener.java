package com.alvator.report2.engine;

import com.alvator.report2.RenderException;
import com.alvator.report2.logical.model.Page;
import com.alvator.report2.logical.model.PageSequence;

/**
 * Receives the pages of a report from a logical renderer engine, in this order: startReport, then
 * for each page sequence startPageSequence, addPage for each of its pages and endPageSequence,
 * then endReport.
 */
public interface PageListener
{
    /**
     * Called when the report processing starts. This will be called exactly once per report.
     */
    public void startReport(PageSource pageSource) throws RenderException;

    /**
     * Called when a PageSequence begins.
     */
    public void startPageSequence(PageSequence pageSequence) throws RenderException;

    /**
     * Adds a Page to this Report.
     */
    public void addPage(Page page) throws RenderException;

    /**
     * Called when a PageSequence ends.
     */
    public void endPageSequence(PageSequence pageSequence) throws RenderException;

    /**
     * Called at the end of the Report processing. This will be called exactly once per report.
     */
    public void endReport(PageSource pageSource) throws RenderException;
}
