package com.alvator.report2.engine;

import com.alvator.report2.logical.model.LogicalReport;
import com.alvator.report2.raw.model.RawReport;
import com.alvator.report2.raw.model.RenderDetails;

/**
 * The report whose pages a page listener receives.
 */
public interface PageSource
{
    /**
     * @return the logical report the pages belong to
     */
    public LogicalReport getLogicalReport();

    /**
     * @return the report's render details for the MIME type of the output; never null (empty
     *         details when the report gives none)
     */
    public RenderDetails getRenderDetails();

    /**
     * @return the raw report rendered
     */
    public RawReport getRawReport();
}
