/*
 * Writes Metadata as one empty element whose attributes are its entries, in the map's iteration
 * order. For the LinkedHashMap that Metadata keeps, that is the order in which entries were first
 * set.
 */
package com.alvator.report2.raw.model;

import com.alvator.sax.IBean;
import com.alvator.sax.IBeanSAXOut;
import com.alvator.sax.ISAXOut;

import java.util.Map;

import org.xml.sax.helpers.AttributesImpl;

/**
 * Writes Metadata as one attribute per entry.
 */
public class MetadataSAXOut implements IBeanSAXOut
{
    public String getTagName()
    {
        return "metadata";
    }

    public void output(ISAXOut out, IBean bean)
    {
        output(out, bean, bean.getTagName());
    }

    public void output(ISAXOut out, IBean bean, String tag)
    {
        Metadata c = (Metadata)bean;
        AttributesImpl attrs = new AttributesImpl();
        for (Map.Entry<String, String> entry : c.getEntryMap().entrySet())
        {
            RawSAXOutUtil.add(attrs, entry.getKey(), entry.getValue());
        }
        // Start and end are emitted back to back, so the element has no children.
        out.startElement(tag, attrs);
        out.endElement(tag);
    }
}

/** eof **/
