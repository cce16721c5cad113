/*
 * Writes a Line bean as a "line" element with the attributes, in the same order, that
 * Line.copyAttrs sets, followed by the SizableElementSAXOut attributes. Divisor, the four
 * coordinates, Line_Width and both arrow widths are always written as decimal text; the colour and
 * style strings are written only when non-null.
 */
package com.alvator.report2.logical.model;

import org.xml.sax.helpers.AttributesImpl;

/**
 * The SAXOUT for a Line bean. Attribute names match Line.copyAttrs.
 */
public class LineSAXOut extends SizableElementSAXOut
{
    @Override
    public String getTagName ()
    {
        return "line";
    }

    @Override
    public void buildAttributes (LogicalModelElement bean,
                                 AttributesImpl attrs)
    {
        // Any bean that is not a Line fails on this cast.
        Line theBean = (Line)bean;
        // The divisor comes before the coordinates it scales, so X1 = 50 with Divisor = 100 reads
        // as halfway across the box.
        attrs.addAttribute ("", "Divisor", "Divisor", "CDATA", Integer.toString (theBean.getDivisor ()));
        attrs.addAttribute ("", "X1", "X1", "CDATA", Integer.toString (theBean.getX1 ()));
        attrs.addAttribute ("", "Y1", "Y1", "CDATA", Integer.toString (theBean.getY1 ()));
        attrs.addAttribute ("", "X2", "X2", "CDATA", Integer.toString (theBean.getX2 ()));
        attrs.addAttribute ("", "Y2", "Y2", "CDATA", Integer.toString (theBean.getY2 ()));
        if (theBean.getLineColor () != null)
        {
            attrs.addAttribute ("", "Line_Color", "Line_Color", "CDATA", theBean.getLineColor ());
        }
        attrs.addAttribute ("", "Line_Width", "Line_Width", "CDATA", Integer.toString (theBean.getLineWidth ()));
        if (theBean.getLineStyle () != null)
        {
            attrs.addAttribute ("", "Line_Style", "Line_Style", "CDATA", theBean.getLineStyle ());
        }
        // A null arrow style or colour leaves no attribute, while that end's width is still
        // written, as "0" if zero.
        if (theBean.getArrowStyle1 () != null)
        {
            attrs.addAttribute ("", "Arrow_Style1", "Arrow_Style1", "CDATA", theBean.getArrowStyle1 ());
        }
        if (theBean.getArrowStyle2 () != null)
        {
            attrs.addAttribute ("", "Arrow_Style2", "Arrow_Style2", "CDATA", theBean.getArrowStyle2 ());
        }
        attrs.addAttribute ("", "Arrow_Width1", "Arrow_Width1", "CDATA", Integer.toString (theBean.getArrowWidth1 ()));
        attrs.addAttribute ("", "Arrow_Width2", "Arrow_Width2", "CDATA", Integer.toString (theBean.getArrowWidth2 ()));
        if (theBean.getArrowColor1 () != null)
        {
            attrs.addAttribute ("", "Arrow_Color1", "Arrow_Color1", "CDATA", theBean.getArrowColor1 ());
        }
        if (theBean.getArrowColor2 () != null)
        {
            attrs.addAttribute ("", "Arrow_Color2", "Arrow_Color2", "CDATA", theBean.getArrowColor2 ());
        }
        super.buildAttributes (bean, attrs);
    }
}
