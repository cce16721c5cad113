package com.alvator.report2.raw.model;

import com.alvator.sax.ISAXOut;

import org.xml.sax.helpers.AttributesImpl;

/**
 * The writer all element writers build on: name, x, y, width, height, can-grow, can-shrink and
 * style attributes, then, for an element that holds others, those elements.
 */
abstract public class RawElementSAXOut extends StyledElementSAXOut
{
    public void buildAttributes(StyledElement v, AttributesImpl attrs)
    {
        RawElement c = (RawElement)v;
        RawSAXOutUtil.add(attrs, "name", c.getName());
        RawSAXOutUtil.add(attrs, "x", c.getX());
        RawSAXOutUtil.add(attrs, "y", c.getY());
        RawSAXOutUtil.add(attrs, "width", c.getWidth());
        RawSAXOutUtil.add(attrs, "height", c.getHeight());
        RawSAXOutUtil.add(attrs, "can-grow", c.isGrowable());
        RawSAXOutUtil.add(attrs, "can-shrink", c.isShrinkable());
        super.buildAttributes(v, attrs);
    }

    public void outputChildren(ISAXOut out, StyledElement v)
    {
        if (v instanceof RectHolder)
        {
            out.output(((RectHolder)v).getRawElementIterator());
        }
    }
}

/** eof **/
