/*
 * Writes a LogicalElement as an "element" element with its split side and keep-together flag,
 * followed by the LogicalModelElementSAXOut attributes.
 */
package com.alvator.report2.logical.model;

import org.xml.sax.helpers.AttributesImpl;

/**
 * The SAXOUT for a LogicalElement bean. Attribute names match LogicalElement.copyAttrs.
 */
public class LogicalElementSAXOut extends LogicalModelElementSAXOut
{
    @Override
    public String getTagName ()
    {
        return "element";
    }

    @Override
    public void buildAttributes (LogicalModelElement bean,
                                 AttributesImpl attrs)
    {
        LogicalElement theBean = (LogicalElement)bean;
        if (theBean.getSplit () != null)
        {
            attrs.addAttribute ("", "Split", "Split", "CDATA", theBean.getSplit ());
        }
        // Unlike the "Yes"/"No" flags elsewhere, Keep_Together is written only when true, so a
        // false flag leaves no attribute at all.
        if (theBean.isKeepTogether ())
        {
            attrs.addAttribute ("", "Keep_Together", "Keep_Together", "CDATA", "Yes");
        }
        super.buildAttributes (bean, attrs);
    }
}
