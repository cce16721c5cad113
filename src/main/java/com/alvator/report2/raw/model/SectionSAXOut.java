package com.alvator.report2.raw.model;

import com.alvator.sax.ISAXOut;

import org.xml.sax.helpers.AttributesImpl;

/**
 * Writes a Section: name, data-source, page-setup and style attributes, then its bands in render
 * order, with the groups inside a "groups" element after the section header.
 */
public class SectionSAXOut extends StyledElementSAXOut
{
    public String getTagName()
    {
        return "section";
    }

    public void buildAttributes(StyledElement v, AttributesImpl attrs)
    {
        Section c = (Section)v;
        RawSAXOutUtil.add(attrs, "name", c.getName());
        RawSAXOutUtil.add(attrs, "data-source", c.getDataSource());
        RawSAXOutUtil.add(attrs, "page-setup", c.getPageSetup());
        super.buildAttributes(v, attrs);
    }

    public void outputChildren(ISAXOut out, StyledElement v)
    {
        Section c = (Section)v;
        out.output(c.getPageHeader(), null);
        out.output(c.getSectionHeader(), null);
        RawSAXOutUtil.outputList(out, "groups", c.getGroupIterator());
        out.output(c.getDetail(), null);
        out.output(c.getSectionFooter(), null);
        out.output(c.getPageFooter(), null);
    }
}

/** eof **/
