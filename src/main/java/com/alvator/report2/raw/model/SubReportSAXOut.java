package com.alvator.report2.raw.model;

import org.xml.sax.helpers.AttributesImpl;

/**
 * Writes a SubReport: report, section and data-source attributes before the element attributes.
 */
public class SubReportSAXOut extends RawElementSAXOut
{
    public String getTagName()
    {
        return "sub-report";
    }

    public void buildAttributes(StyledElement v, AttributesImpl attrs)
    {
        SubReport c = (SubReport)v;
        RawSAXOutUtil.add(attrs, "report", c.getReportName());
        RawSAXOutUtil.add(attrs, "section", c.getSectionName());
        RawSAXOutUtil.add(attrs, "data-source", c.getDataSourceName());
        super.buildAttributes(v, attrs);
    }
}

/** eof **/
