package com.alvator.report2.raw.model;

import com.alvator.sax.ISAXOut;

import java.util.Iterator;

import org.jdom.Attribute;
import org.jdom.Element;
import org.jdom.Text;

import org.xml.sax.helpers.AttributesImpl;

/**
 * Attribute and list helpers shared by the raw model's SAX writers. Booleans are written as "Yes"
 * or "No", as in the rest of RML.
 */
public class RawSAXOutUtil
{
    /**
     * Adds a string attribute; a null value is left out.
     */
    public static void add(AttributesImpl attrs, String name, String value)
    {
        if (value != null)
        {
            attrs.addAttribute("", name, name, "CDATA", value);
        }
    }

    public static void add(AttributesImpl attrs, String name, int value)
    {
        attrs.addAttribute("", name, name, "CDATA", Integer.toString(value));
    }

    public static void add(AttributesImpl attrs, String name, boolean value)
    {
        attrs.addAttribute("", name, name, "CDATA", value ? "Yes" : "No");
    }

    /**
     * Writes the beans of the iteration inside a wrapping element, which is written even when the
     * iteration is empty.
     */
    public static void outputList(ISAXOut out, String wrapper, Iterator<?> children)
    {
        out.startElement(wrapper, new AttributesImpl());
        out.output(children);
        out.endElement(wrapper);
    }

    /**
     * Writes a JDOM element and everything in it (elements and text, in document order) by the
     * elements' local names.
     */
    public static void outputElement(ISAXOut out, Element e)
    {
        AttributesImpl attrs = new AttributesImpl();
        for (Object o : e.getAttributes())
        {
            Attribute a = (Attribute)o;
            add(attrs, a.getName(), a.getValue());
        }
        out.startElement(e.getName(), attrs);
        for (Object o : e.getContent())
        {
            if (o instanceof Element)
            {
                outputElement(out, (Element)o);
            }
            else if (o instanceof Text)
            {
                out.characters(((Text)o).getText());
            }
        }
        out.endElement(e.getName());
    }

    private RawSAXOutUtil()
    {
    }
}

/** eof **/
