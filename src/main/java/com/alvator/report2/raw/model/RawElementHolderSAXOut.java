package com.alvator.report2.raw.model;

import com.alvator.sax.ISAXOut;

import org.xml.sax.helpers.AttributesImpl;

/**
 * Writes a band: caption, height, can-grow, can-shrink, force-page-break, the table of contents
 * mark (table-of-contents, toc-title, toc-level) when set, and style attributes, then its elements.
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
        RawSAXOutUtil.add(attrs, "force-page-break", c.getForcePageBreak());
        if (c.isTableOfContents())
        {
            RawSAXOutUtil.add(attrs, "table-of-contents", true);
            RawSAXOutUtil.add(attrs, "toc-title", c.getTOCTitle());
            RawSAXOutUtil.add(attrs, "toc-level", c.getTOCLevel());
        }
        super.buildAttributes(v, attrs);
    }

    public void outputChildren(ISAXOut out, StyledElement v)
    {
        out.output(((RawElementHolder)v).getRawElementIterator());
    }
}

/** eof **/
