/*
 * Writes a SizableElement bean's Top, Left, Width and Height as decimal strings, read through the
 * getters so overrides count, before the logical-element attributes. The Text and SVG SAXOuts add
 * their own attributes first and then call this.
 */
package com.alvator.report2.logical.model;

import org.xml.sax.helpers.AttributesImpl;

/**
 * The SAXOUT for a SizableElement bean. Attribute names match SizableElement.copyAttrs.
 */
public class SizableElementSAXOut extends LogicalElementSAXOut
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
        SizableElement theBean = (SizableElement)bean;
        attrs.addAttribute ("", "Top", "Top", "CDATA", Integer.toString (theBean.getTop ()));
        attrs.addAttribute ("", "Left", "Left", "CDATA", Integer.toString (theBean.getLeft ()));
        attrs.addAttribute ("", "Width", "Width", "CDATA", Integer.toString (theBean.getWidth ()));
        attrs.addAttribute ("", "Height", "Height", "CDATA", Integer.toString (theBean.getHeight ()));
        super.buildAttributes (bean, attrs);
    }
}
