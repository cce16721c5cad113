/*
 * Writes an Image bean as an "image" element with the same optional attributes, in the same order,
 * as Image.copyAttrs, followed by the SizableElementSAXOut attributes. Each of the seven strings
 * is added only when non-null, and the loaded image object is never written.
 */
package com.alvator.report2.logical.model;

import org.xml.sax.helpers.AttributesImpl;

/**
 * The SAXOUT for an Image bean. Attribute names match Image.copyAttrs.
 */
public class ImageSAXOut extends SizableElementSAXOut
{
    @Override
    public String getTagName ()
    {
        return "image";
    }

    @Override
    public void buildAttributes (LogicalModelElement bean,
                                 AttributesImpl attrs)
    {
        // Only an Image is accepted; any other bean type fails on this cast before any attribute
        // is added.
        Image theBean = (Image)bean;
        if (theBean.getPicture () != null)
        {
            attrs.addAttribute ("", "Picture", "Picture", "CDATA", theBean.getPicture ());
        }
        if (theBean.getSizeMode () != null)
        {
            attrs.addAttribute ("", "Size_Mode", "Size_Mode", "CDATA", theBean.getSizeMode ());
        }
        if (theBean.getHorizontalAlign () != null)
        {
            attrs.addAttribute ("", "Horizontal_Align", "Horizontal_Align", "CDATA", theBean.getHorizontalAlign ());
        }
        if (theBean.getVerticalAlign () != null)
        {
            attrs.addAttribute ("", "Vertical_Align", "Vertical_Align", "CDATA", theBean.getVerticalAlign ());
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
        // With every string null, only the inherited attributes end up in the list.
        super.buildAttributes (bean, attrs);
    }
}
