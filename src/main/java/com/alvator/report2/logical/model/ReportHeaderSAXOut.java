/*
 * Writes a ReportHeader bean as a report-header element. Table_Of_Contents is written as Yes or
 * No, TOC_Title only when the title is not null, and TOC_Level as a decimal number, followed by
 * the body-part attributes. Each matches what ReportHeader.copyAttrs writes.
 */
package com.alvator.report2.logical.model;

import org.xml.sax.helpers.AttributesImpl;

/**
 * The SAXOUT for a ReportHeader bean. Attribute names match ReportHeader.copyAttrs.
 */
public class ReportHeaderSAXOut extends BodyPartSAXOut
{
    @Override
    public String getTagName ()
    {
        return "report-header";
    }

    @Override
    public void buildAttributes (LogicalModelElement bean,
                                 AttributesImpl attrs)
    {
        ReportHeader theBean = (ReportHeader)bean;
        attrs.addAttribute ("", "Table_Of_Contents", "Table_Of_Contents", "CDATA", theBean.isTableOfContents () ? "Yes" : "No");
        if (theBean.getTOCTitle () != null)
        {
            attrs.addAttribute ("", "TOC_Title", "TOC_Title", "CDATA", theBean.getTOCTitle ());
        }
        attrs.addAttribute ("", "TOC_Level", "TOC_Level", "CDATA", Integer.toString (theBean.getTOCLevel ()));
        super.buildAttributes (bean, attrs);
    }
}
