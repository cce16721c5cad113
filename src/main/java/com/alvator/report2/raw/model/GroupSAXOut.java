/*
 * Serializes a Group through an ISAXOut as one element. The grouping settings become attributes,
 * then the header band and the footer band are written as children, in that order, before the
 * element is closed.
 */
package com.alvator.report2.raw.model;

import com.alvator.sax.IBean;
import com.alvator.sax.IBeanSAXOut;
import com.alvator.sax.ISAXOut;

import org.xml.sax.helpers.AttributesImpl;

/**
 * Writes a Group with its "group-header" and "group-footer" bands.
 */
public class GroupSAXOut implements IBeanSAXOut
{
    public String getTagName()
    {
        return "group";
    }

    public void output(ISAXOut out, IBean bean)
    {
        // Uses the bean's own tag name; the three-argument form lets a caller write the same
        // content under another tag.
        output(out, bean, bean.getTagName());
    }

    public void output(ISAXOut out, IBean bean, String tag)
    {
        Group c = (Group)bean;
        AttributesImpl attrs = new AttributesImpl();
        RawSAXOutUtil.add(attrs, "field", c.getField());
        RawSAXOutUtil.add(attrs, "group-on", c.getGroupOn());
        RawSAXOutUtil.add(attrs, "group-interval", c.getGroupInterval());
        RawSAXOutUtil.add(attrs, "sort-order", c.getSortOrder());
        out.startElement(tag, attrs);
        out.output(c.getGroupHeader(), null);
        out.output(c.getGroupFooter(), null);
        out.endElement(tag);
    }
}

/** eof **/
