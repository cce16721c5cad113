/*
 * Writes a PageSequence bean as a page-sequence element. buildAttributes adds Reset_Page_Count as
 * Yes or No ahead of the inherited attributes. outputChildren then hands the bean's page iterator
 * to the SAX output, so the pages follow in the iterator's order.
 */
package com.alvator.report2.logical.model;

import com.alvator.sax.ISAXOut;

import org.xml.sax.helpers.AttributesImpl;

/**
 * The SAXOUT for a PageSequence bean: its attributes, then its pages in order.
 */
public class PageSequenceSAXOut extends LogicalModelElementSAXOut
{
    @Override
    public String getTagName ()
    {
        return "page-sequence";
    }

    @Override
    public void buildAttributes (LogicalModelElement bean,
                                 AttributesImpl attrs)
    {
        PageSequence theBean = (PageSequence)bean;
        attrs.addAttribute ("", "Reset_Page_Count", "Reset_Page_Count", "CDATA", theBean.isResetPageCount () ? "Yes" : "No");
        super.buildAttributes (bean, attrs);
    }

    @Override
    public void outputChildren (ISAXOut out,
                                LogicalModelElement bean)
    {
        out.output (((PageSequence)bean).getPageIterator ());
    }
}
