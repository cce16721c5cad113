/*
 * Turns a ControlSource into SAX events. The one-argument output uses the bean's own tag name and
 * hands off to the tagged form. That form builds the attributes from the source's members, opens
 * the element, writes the text as content, and closes the element.
 */
package com.alvator.report2.raw.model;

import com.alvator.sax.IBean;
import com.alvator.sax.IBeanSAXOut;
import com.alvator.sax.ISAXOut;

import org.xml.sax.helpers.AttributesImpl;

/**
 * Writes a ControlSource: its set members as attributes, its text as content.
 */
public class ControlSourceSAXOut implements IBeanSAXOut
{
    public String getTagName()
    {
        return "control-source";
    }

    public void output(ISAXOut out, IBean bean)
    {
        output(out, bean, bean.getTagName());
    }

    public void output(ISAXOut out, IBean bean, String tag)
    {
        ControlSource c = (ControlSource)bean;
        AttributesImpl attrs = new AttributesImpl();
        buildAttributes(c, attrs);
        out.startElement(tag, attrs);
        // The text is written as character content, not as an attribute, just as
        // ControlSource.copyAttrs leaves it out of the attributes.
        out.characters(c.getText());
        out.endElement(tag);
    }

    public void buildAttributes(ControlSource c, AttributesImpl out)
    {
        RawSAXOutUtil.add(out, "type", c.getType());
        RawSAXOutUtil.add(out, "data-source", c.getDataSource());
        RawSAXOutUtil.add(out, "field", c.getField());
        RawSAXOutUtil.add(out, "operation", c.getOperation());
        RawSAXOutUtil.add(out, "range", c.getRange());
        // When the running-value flag is false, no attribute is added for it.
        if (c.isRunningValue())
        {
            RawSAXOutUtil.add(out, "running-value", true);
        }
        RawSAXOutUtil.add(out, "url", c.getURL());
        RawSAXOutUtil.add(out, "url-type", c.getURLType());
    }
}

/** eof **/
