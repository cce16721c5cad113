/*
 * Writes a column as a "column" element, with its width and trailing space as attributes, then one
 * child element for each body part, taken from the column's iterator in order.
 */
package com.alvator.report2.logical.model;

import com.alvator.sax.ISAXOut;

import org.xml.sax.helpers.AttributesImpl;

/**
 * The SAXOUT for a Column bean: Width and SpaceAfter, then its body parts in order.
 */
public class ColumnSAXOut extends LogicalModelElementSAXOut
{
    @Override
    public String getTagName ()
    {
        return "column";
    }

    @Override
    public void buildAttributes (LogicalModelElement bean,
                                 AttributesImpl attrs)
    {
        Column theBean = (Column)bean;
        // Both numbers are written as plain decimal text, so a width of 2880 becomes "2880", and
        // they come before the attributes the base class adds.
        attrs.addAttribute ("", "Width", "Width", "CDATA", Integer.toString (theBean.getWidth ()));
        attrs.addAttribute ("", "SpaceAfter", "SpaceAfter", "CDATA", Integer.toString (theBean.getSpaceAfter ()));
        super.buildAttributes (bean, attrs);
    }

    @Override
    public void outputChildren (ISAXOut out,
                                LogicalModelElement bean)
    {
        // The column's own body parts are its only children here, each written by the writer found
        // for it.
        out.output (((Column)bean).getBodyPartIterator ());
    }
}
