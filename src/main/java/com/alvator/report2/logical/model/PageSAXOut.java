package com.alvator.report2.logical.model;

import com.alvator.sax.ISAXOut;

import org.xml.sax.helpers.AttributesImpl;

/**
 * The SAXOUT for a Page bean: the watermark (as a "watermark" element), the page header, the
 * body, the page footer and the annotations, each only when present. The page number, count and
 * setup are transient and not written.
 */
public class PageSAXOut extends LogicalModelElementSAXOut
{
    @Override
    public String getTagName ()
    {
        return "page";
    }

    @Override
    public void buildAttributes (LogicalModelElement bean,
                                 AttributesImpl attrs)
    {
        Page theBean = (Page)bean;
        if (theBean.getName () != null)
        {
            attrs.addAttribute ("", "name", "name", "CDATA", theBean.getName ());
        }
        super.buildAttributes (bean, attrs);
    }

    @Override
    public void outputChildren (ISAXOut out,
                                LogicalModelElement bean)
    {
        Page theBean = (Page)bean;
        // output writes nothing for a null child.
        out.output (theBean.getWatermark (), "watermark");
        out.output (theBean.getPageHeader (), null);
        out.output (theBean.getBody (), null);
        out.output (theBean.getPageFooter (), null);
        out.output (theBean.getAnnotationIterator ());
    }
}
