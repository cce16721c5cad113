/*
 * Writes a SectionInvocation to a SAX stream as one element whose attributes are the locally set
 * report, section, data-source and enabled values, followed by a parameters element that holds
 * each Parameter. Both output methods run the same steps, attributes, the empty outputChild hook,
 * then the parameters, and differ only in whether the tag comes from the bean or from the caller.
 */
package com.alvator.report2.raw.model;

import com.alvator.sax.IBean;
import com.alvator.sax.IBeanSAXOut;
import com.alvator.sax.ISAXOut;

import org.xml.sax.helpers.AttributesImpl;

public class SectionInvocationSAXOut 
  implements IBeanSAXOut
{
    // Constructors

    public SectionInvocationSAXOut()
    {}

    // IBeanSAXOut Implementation

    public String getTagName()
    {
        return("section-invocation");
    }

    public void output(ISAXOut out, IBean bean)
    {
        // Throws ClassCastException for any bean that is not a SectionInvocation.
        SectionInvocation invocation = (SectionInvocation) bean;
        AttributesImpl attrs = new AttributesImpl();
        buildAttributes(invocation, attrs);
        out.startElement(bean.getTagName(), attrs);
        outputChild(out, invocation);
        outputChildren(out, invocation);
        out.endElement(bean.getTagName());
    }

    public void output(ISAXOut out, IBean bean, String tagName)
    {
        SectionInvocation invocation = (SectionInvocation) bean;
        AttributesImpl attrs = new AttributesImpl();
        buildAttributes(invocation, attrs);
        out.startElement(tagName, attrs);
        outputChild(out, invocation);
        outputChildren(out, invocation);
        out.endElement(tagName);
    }

    // SectionInvocation Operations

    public void buildAttributes(SectionInvocation invocation, AttributesImpl attrs)
    {
        String attrName;
        String attrValue;
        Object objValue;

        attrName = "report";
        // getIndexOffset() + 1 - 1 is table position 0, the report name; the next three reads use
        // positions 1, 2 and 3, matching SectionInvocation's property order.
        attrValue = (String) invocation.getLocalPropertyValue(SectionInvocation.getIndexOffset() + 1 - 1);

        // Reads local values only, so an unset attribute is omitted instead of being written from
        // a default.
        if (attrValue != null)
        {
            attrs.addAttribute("", attrName, attrName, "CDATA", attrValue);
        }

        attrName = "section";
        attrValue = (String) invocation.getLocalPropertyValue(SectionInvocation.getIndexOffset() + 2 - 1);

        if (attrValue != null)
        {
            attrs.addAttribute("", attrName, attrName, "CDATA", attrValue);
        }

        attrName = "data-source";
        attrValue = (String) invocation.getLocalPropertyValue(SectionInvocation.getIndexOffset() + 3 - 1);

        if (attrValue != null)
        {
            attrs.addAttribute("", attrName, attrName, "CDATA", attrValue);
        }

        attrName = "enabled";
        objValue = invocation.getLocalPropertyValue(SectionInvocation.getIndexOffset() + 4 - 1);

        if (objValue != null)
        {
            attrs.addAttribute("", attrName, attrName, "CDATA",
                               (((Boolean) objValue).booleanValue() ? "Yes" : "No"));
        }
    }

    public void outputChild(ISAXOut out, SectionInvocation invocation)
    {}

    public void outputChildren(ISAXOut out, SectionInvocation invocation)
    {
        // The parameters wrapper is written even when the list is empty, giving an empty
        // parameters element.
        out.startElement("parameters", new AttributesImpl());
        out.output(invocation.getParameterIterator());
        out.endElement("parameters");
    }
}
