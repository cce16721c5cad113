/*
 * Writes a Parameter as one empty element carrying its key, value and enabled flag as attributes.
 * The flag is passed as the boolean from isEnabled, so a parameter whose flag was set to null is
 * written as disabled.
 */
package com.alvator.report2.raw.model;

import com.alvator.sax.IBean;
import com.alvator.sax.IBeanSAXOut;
import com.alvator.sax.ISAXOut;

import org.xml.sax.helpers.AttributesImpl;

/**
 * Writes a Parameter as key, value and enabled attributes.
 */
public class ParameterSAXOut implements IBeanSAXOut
{
    public String getTagName()
    {
        return "parameter";
    }

    public void output(ISAXOut out, IBean bean)
    {
        output(out, bean, bean.getTagName());
    }

    public void output(ISAXOut out, IBean bean, String tag)
    {
        Parameter c = (Parameter)bean;
        AttributesImpl attrs = new AttributesImpl();
        buildAttributes(c, attrs);
        // No child elements: the start and end tags follow at once.
        out.startElement(tag, attrs);
        out.endElement(tag);
    }

    public void buildAttributes(Parameter c, AttributesImpl out)
    {
        RawSAXOutUtil.add(out, "key", c.getKey());
        RawSAXOutUtil.add(out, "value", c.getValue());
        RawSAXOutUtil.add(out, "enabled", c.isEnabled());
    }
}

/** eof **/
