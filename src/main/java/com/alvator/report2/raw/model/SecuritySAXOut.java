/*
 * Writes a Security bean to a SAX stream as a single element with no child content. Attributes are
 * read through the bean's getters: encrypted, read-only and hide-internals appear on each call as
 * Yes or No, while password and name appear only when non-null, the same choice Security.copyAttrs
 * makes for a JDOM element. The two output methods differ only in where the tag name comes from.
 */
package com.alvator.report2.raw.model;

import com.alvator.sax.IBean;
import com.alvator.sax.IBeanSAXOut;
import com.alvator.sax.ISAXOut;

import org.xml.sax.helpers.AttributesImpl;

public class SecuritySAXOut 
  implements IBeanSAXOut
{
    // Constructors

    public SecuritySAXOut()
    {}

    // IBeanSAXOut Implementation

    public String getTagName()
    {
        return("security");
    }

    public void output(ISAXOut out, IBean bean)
    {
        // A bean of any other class fails this cast with ClassCastException.
        Security security = (Security) bean;
        AttributesImpl attrs = new AttributesImpl();
        buildAttributes(security, attrs);
        out.startElement(bean.getTagName(), attrs);
        outputChild(out, security);
        outputChildren(out, security);
        out.endElement(bean.getTagName());
    }

    public void output(ISAXOut out, IBean bean, String tagName)
    {
        Security security = (Security) bean;
        AttributesImpl attrs = new AttributesImpl();
        buildAttributes(security, attrs);
        out.startElement(tagName, attrs);
        outputChild(out, security);
        outputChildren(out, security);
        out.endElement(tagName);
    }

    // Security Operations

    public void buildAttributes(Security security, AttributesImpl attrs)
    {
        String attrName;
        String attrValue;

        attrName = "encrypted";
        attrValue = (security.isEncrypted() ? "Yes" : "No");
        attrs.addAttribute("", attrName, attrName, "CDATA", attrValue);

        attrName = "password";
        attrValue = security.getPassword();

        if (attrValue != null)
        {
            attrs.addAttribute("", attrName, attrName, "CDATA", attrValue);
        }

        attrName = "read-only";
        attrValue = (security.isReadOnly() ? "Yes" : "No");
        attrs.addAttribute("", attrName, attrName, "CDATA", attrValue);

        attrName = "hide-internals";
        attrValue = (security.isHideInternals() ? "Yes" : "No");
        attrs.addAttribute("", attrName, attrName, "CDATA", attrValue);

        attrName = "name";
        attrValue = security.getName();

        if (attrValue != null)
        {
            attrs.addAttribute("", attrName, attrName, "CDATA", attrValue);
        }
    }

    /**
     * Empty hook called between the start and end tags; together with the empty outputChildren,
     * the element closes right after its attributes.
     */
    public void outputChild(ISAXOut out, Security security)
    {}

    public void outputChildren(ISAXOut out, Security security)
    {}
}
