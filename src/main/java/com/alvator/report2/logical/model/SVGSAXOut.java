/*
 * Writes an SVG bean as an svg element with Image_Resolution as a decimal string, ahead of the
 * sized-element attributes. As in SVG.copyAttrs, the DOM document is not written.
 */
package com.alvator.report2.logical.model;

import org.xml.sax.helpers.AttributesImpl;

/**
 * The SAXOUT for a SVG bean. Attribute names match SVG.copyAttrs.
 */
public class SVGSAXOut extends SizableElementSAXOut
{
    @Override
    public String getTagName ()
    {
        return "svg";
    }

    @Override
    public void buildAttributes (LogicalModelElement bean,
                                 AttributesImpl attrs)
    {
        SVG theBean = (SVG)bean;
        attrs.addAttribute ("", "Image_Resolution", "Image_Resolution", "CDATA", Integer.toString (theBean.getImageResolution ()));
        super.buildAttributes (bean, attrs);
    }
}
