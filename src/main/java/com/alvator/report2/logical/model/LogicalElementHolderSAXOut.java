/*
 * Writes a LogicalElementHolder as an "element-holder" element. Its background colour and link
 * strings are written, each only when non-null, then the SizableElementSAXOut attributes. Its
 * contained logical elements are then passed to the output as children.
 */
package com.alvator.report2.logical.model;

import com.alvator.sax.ISAXOut;
import org.xml.sax.helpers.AttributesImpl;

/**
 * The SAXOUT for a LogicalElementHolder bean. Attribute names match LogicalElementHolder.copyAttrs.
 */
public class LogicalElementHolderSAXOut extends SizableElementSAXOut
{
    @Override
    public String getTagName ()
    {
        return "element-holder";
    }

    @Override
    public void buildAttributes (LogicalModelElement bean,
                                 AttributesImpl attrs)
    {
        // Only a LogicalElementHolder is accepted; any other bean type fails on this cast.
        LogicalElementHolder theBean = (LogicalElementHolder)bean;
        if (theBean.getBackgroundColor () != null)
        {
            attrs.addAttribute ("", "Back_Color", "Back_Color", "CDATA", theBean.getBackgroundColor ());
        }
        if (theBean.getURL () != null)
        {
            attrs.addAttribute ("", "URL", "URL", "CDATA", theBean.getURL ());
        }
        if (theBean.getURLTarget () != null)
        {
            attrs.addAttribute ("", "URL_Target", "URL_Target", "CDATA", theBean.getURLTarget ());
        }
        if (theBean.getURLDescription () != null)
        {
            attrs.addAttribute ("", "URL_Description", "URL_Description", "CDATA", theBean.getURLDescription ());
        }
        super.buildAttributes (bean, attrs);
    }

    /**
     * Passes the holder's element iterator to out.output, so the contained elements are written in
     * the order the iterator gives them.
     */
    @Override
    public void outputChildren (ISAXOut out,
                                LogicalModelElement bean)
    {
        out.output (((LogicalElementHolder)bean).getLogicalElementIterator ());
    }
}
