package com.alvator.report2.raw.model;

import com.alvator.sax.ISAXOut;

import org.xml.sax.helpers.AttributesImpl;

/**
 * Writes a band: caption, height, can-grow, can-shrink and style attributes, then its elements.
 * The element is named by the band's tag, e.g. "page-header" or "detail".
 */
public class RawElementHolderSAXOut extends StyledElementSAXOut
{
    /**
     * One writer serves every band; this is the tag of a band made without one.
     */
    public String getTagName()
    {
        return RawElementHolder.DETAIL;
    }

    public void buildAttributes(StyledElement v, AttributesImpl attrs)
    {
        RawElementHolder c = (RawElementHolder)v;
        RawSAXOutUtil.add(attrs, "caption", c.getCaption());
        RawSAXOutUtil.add(attrs, "height", c.getHeight());
        RawSAXOutUtil.add(attrs, "can-grow", c.isGrowable());
        RawSAXOutUtil.add(attrs, "can-shrink", c.isShrinkable());
        super.buildAttributes(v, attrs);
    }

    public void outputChildren(ISAXOut out, StyledElement v)
    {
        out.output(((RawElementHolder)v).getRawElementIterator());
    }
}

/** eof **/
