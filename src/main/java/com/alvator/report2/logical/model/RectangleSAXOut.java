/*
 * Writes a Rectangle bean as a rect element, adding its border and padding attributes before those
 * of the element-holder base. Names and values follow Rectangle.copyAttrs, so a SAX dump and a
 * JDOM copy of the same rectangle carry the same attributes.
 */
package com.alvator.report2.logical.model;

import org.xml.sax.helpers.AttributesImpl;

/**
 * The SAXOUT for a Rectangle bean. Attribute names match Rectangle.copyAttrs.
 */
public class RectangleSAXOut extends LogicalElementHolderSAXOut
{
    @Override
    public String getTagName ()
    {
        return "rect";
    }

    @Override
    public void buildAttributes (LogicalModelElement bean,
                                 AttributesImpl attrs)
    {
        Rectangle theBean = (Rectangle)bean;
        // A null style or colour is left out rather than written empty. Width, the four side flags
        // and the padding are always written, so an unset value appears as 0 or No.
        if (theBean.getBorderStyle () != null)
        {
            attrs.addAttribute ("", "Border_Style", "Border_Style", "CDATA", theBean.getBorderStyle ());
        }
        attrs.addAttribute ("", "Border_Width", "Border_Width", "CDATA", Integer.toString (theBean.getBorderWidth ()));
        if (theBean.getBorderColor () != null)
        {
            attrs.addAttribute ("", "Border_Color", "Border_Color", "CDATA", theBean.getBorderColor ());
        }
        attrs.addAttribute ("", "Border_Top", "Border_Top", "CDATA", theBean.isBorderTop () ? "Yes" : "No");
        attrs.addAttribute ("", "Border_Left", "Border_Left", "CDATA", theBean.isBorderLeft () ? "Yes" : "No");
        attrs.addAttribute ("", "Border_Bottom", "Border_Bottom", "CDATA", theBean.isBorderBottom () ? "Yes" : "No");
        attrs.addAttribute ("", "Border_Right", "Border_Right", "CDATA", theBean.isBorderRight () ? "Yes" : "No");
        attrs.addAttribute ("", "Padding_Top", "Padding_Top", "CDATA", Integer.toString (theBean.getPaddingTop ()));
        attrs.addAttribute ("", "Padding_Left", "Padding_Left", "CDATA", Integer.toString (theBean.getPaddingLeft ()));
        attrs.addAttribute ("", "Padding_Bottom", "Padding_Bottom", "CDATA", Integer.toString (theBean.getPaddingBottom ()));
        attrs.addAttribute ("", "Padding_Right", "Padding_Right", "CDATA", Integer.toString (theBean.getPaddingRight ()));
        // The base attributes are added after the rectangle's own, so they follow them in the
        // attribute list.
        super.buildAttributes (bean, attrs);
    }
}
