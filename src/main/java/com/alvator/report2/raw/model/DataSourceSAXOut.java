/*
 * Turns a DataSource into SAX events. The tagged output opens an element carrying name and source
 * attributes, writes the parameters as children, and closes the element. The one-argument form
 * passes in the bean's own tag name.
 */
package com.alvator.report2.raw.model;

import com.alvator.sax.IBean;
import com.alvator.sax.IBeanSAXOut;
import com.alvator.sax.ISAXOut;

import org.xml.sax.helpers.AttributesImpl;

/**
 * Writes a DataSource as name and source attributes with its parameters in a "parameters"
 * element.
 */
public class DataSourceSAXOut implements IBeanSAXOut
{
    public String getTagName()
    {
        return "data-source";
    }

    public void output(ISAXOut out, IBean bean)
    {
        output(out, bean, bean.getTagName());
    }

    public void output(ISAXOut out, IBean bean, String tag)
    {
        DataSource c = (DataSource)bean;
        AttributesImpl attrs = new AttributesImpl();
        buildAttributes(c, attrs);
        out.startElement(tag, attrs);
        outputChildren(out, c);
        out.endElement(tag);
    }

    public void buildAttributes(DataSource c, AttributesImpl out)
    {
        RawSAXOutUtil.add(out, "name", c.getName());
        RawSAXOutUtil.add(out, "source", c.getDataSourceName());
    }

    public void outputChildren(ISAXOut out, DataSource c)
    {
        // The parameters are wrapped in a "parameters" element and read from an iterator over the
        // source's own list, so they come out in list order.
        RawSAXOutUtil.outputList(out, "parameters", c.getParameterIterator());
    }
}

/** eof **/
