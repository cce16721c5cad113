/*
 * Both output methods write the same element; the two-argument form names it by the bean's own
 * tag, and the three-argument form lets the caller choose the name.
 */
package com.alvator.report2.raw.model;

import com.alvator.sax.IBean;
import com.alvator.sax.IBeanSAXOut;
import com.alvator.sax.ISAXOut;

import org.xml.sax.helpers.AttributesImpl;

/**
 * Writes RenderDetails as a mime-type attribute with its parameters in a "parameters" element.
 */
public class RenderDetailsSAXOut implements IBeanSAXOut
{
    public String getTagName()
    {
        return "render-details";
    }

    public void output(ISAXOut out, IBean bean)
    {
        output(out, bean, bean.getTagName());
    }

    public void output(ISAXOut out, IBean bean, String tag)
    {
        RenderDetails c = (RenderDetails)bean;
        AttributesImpl attrs = new AttributesImpl();
        // A null MIME type leaves the attribute out.
        RawSAXOutUtil.add(attrs, "mime-type", c.getMimeType());
        out.startElement(tag, attrs);
        // The "parameters" wrapper is written even when there are no parameters, so it appears
        // empty.
        RawSAXOutUtil.outputList(out, "parameters", c.getParameterIterator());
        out.endElement(tag);
    }
}

/** eof **/
