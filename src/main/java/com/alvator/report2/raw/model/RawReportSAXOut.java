package com.alvator.report2.raw.model;

import com.alvator.sax.ISAXOut;

import org.xml.sax.helpers.AttributesImpl;

/**
 * Writes a RawReport as the "report" root of RML: its settings as attributes (booleans as "Yes" or
 * "No"), then metadata, security, the three scripts, page setups, a "parameters" element holding
 * the parameters, data sources, styles, stylesheet references, sections, a "sequence" element
 * holding the sequence steps, and render details.
 */
public class RawReportSAXOut extends StyledElementSAXOut
{
    public String getTagName()
    {
        return "report";
    }

    public void buildAttributes(StyledElement v, AttributesImpl attrs)
    {
        RawReport c = (RawReport)v;
        if (c.getLocale() != null)
        {
            RawSAXOutUtil.add(attrs, "locale", c.getLocale().toString());
        }
        RawSAXOutUtil.add(attrs, "keep-page-count", c.isKeepPageCount());
        RawSAXOutUtil.add(attrs, "cache-all-properties", c.isCacheAllProperties());
        RawSAXOutUtil.add(attrs, "repository-base", c.getRepositoryBase());
        RawSAXOutUtil.add(attrs, "grid-enabled", c.isGridEnabled());
        RawSAXOutUtil.add(attrs, "grid-visible", c.isGridVisible());
        RawSAXOutUtil.add(attrs, "grid-x", c.getGridX());
        RawSAXOutUtil.add(attrs, "grid-y", c.getGridY());
        RawSAXOutUtil.add(attrs, "description", c.getDescription());
        RawSAXOutUtil.add(attrs, "disable-csv-auto-wrap", c.isDisableCSVAutoWrap());
        RawSAXOutUtil.add(attrs, "disable-excel-auto-wrap", c.isDisableExcelAutoWrap());
        super.buildAttributes(v, attrs);
    }

    /**
     * The scripts are read through the report's own fields, so defaults are not written.
     */
    public void outputChildren(ISAXOut out, StyledElement v)
    {
        RawReport c = (RawReport)v;
        out.output(c.getMetadata(), null);
        out.output(c.getSecurity(), null);
        out.output(c.m_FunctionDefinitions, null);
        out.output(c.m_OnRenderBegin, null);
        out.output(c.m_OnRenderEnd, null);
        out.output(c.getPageSetupIterator());
        RawSAXOutUtil.outputList(out, "parameters", c.getParameterIterator());
        out.output(c.getDataSourceIterator());
        out.output(c.getStyleIterator());
        out.output(c.getStylesheetIterator());
        out.output(c.getSectionIterator());
        RawSAXOutUtil.outputList(out, "sequence", c.getSequenceStepIterator());
        out.output(c.getRenderDetailsIterator());
    }
}

/** eof **/
