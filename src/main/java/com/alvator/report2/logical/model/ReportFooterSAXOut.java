/*
 * Writes a ReportFooter bean as a report-footer element whose Table_Of_Contents attribute is Yes
 * or No, ahead of the body-part attributes, matching ReportFooter.copyAttrs.
 */
package com.alvator.report2.logical.model;

import org.xml.sax.helpers.AttributesImpl;

/**
 * The SAXOUT for a ReportFooter bean. Attribute names match ReportFooter.copyAttrs.
 */
public class ReportFooterSAXOut extends BodyPartSAXOut
{
    @Override
    public String getTagName ()
    {
        return "report-footer";
    }

    @Override
    public void buildAttributes (LogicalModelElement bean,
                                 AttributesImpl attrs)
    {
        ReportFooter theBean = (ReportFooter)bean;
        attrs.addAttribute ("", "Table_Of_Contents", "Table_Of_Contents", "CDATA", theBean.isTableOfContents () ? "Yes" : "No");
        super.buildAttributes (bean, attrs);
    }
}
