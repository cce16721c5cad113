/*
 * Writes a Filter as one SAX element: its attributes, then the two child hooks, then its text as
 * character data, then the end tag. The two output methods differ only in whether the tag name
 * comes from the bean or from the caller.
 */
package com.alvator.report2.raw.model;

import com.alvator.sax.IBean;
import com.alvator.sax.IBeanSAXOut;
import com.alvator.sax.ISAXOut;

import org.xml.sax.helpers.AttributesImpl;

public class FilterSAXOut implements IBeanSAXOut
{
  public String getTagName()
  {
    return "filter";
  }

  public void output(ISAXOut out, IBean bean)
  {
    Filter c = (Filter)bean;
    AttributesImpl attrs = new AttributesImpl();
    buildAttributes(c, attrs);
    out.startElement(bean.getTagName(), attrs);
    outputChild(out, c);
    outputChildren(out, c);
    // The text is written after the hooks, so anything they output comes before the filter text
    // inside the element.
    out.characters(c.getText());
    out.endElement(bean.getTagName());
  }

  public void output(ISAXOut out, IBean bean, String tag)
  {
    Filter c = (Filter)bean;
    AttributesImpl attrs = new AttributesImpl();
    buildAttributes(c, attrs);
    out.startElement(tag, attrs);
    outputChild(out, c);
    outputChildren(out, c);
    out.characters(c.getText());
    out.endElement(tag);
  }

  public void buildAttributes(Filter c, AttributesImpl out)
  {
    // Added first and on every call, so readers of the output keep the filter text's whitespace as
    // written.
    out.addAttribute("http://www.w3.org/XML/1998/namespace", "space",
                     "xml:space", "CDATA", "preserve");
    String field = c.getField();
    if (field != null)
    {
      String attrName = "field";

      out.addAttribute("", attrName, attrName, "CDATA", field);
    }

    String when = c.getWhen();
    if (when != null)
    {
      String attrName = "when";

      out.addAttribute("", attrName, attrName, "CDATA", when);
    }

    String attrName = "enabled";

    Boolean enabled = c.isEnabled();
    if (enabled != null)
    {
      // Uses the same Yes/No spelling as Filter.copyAttrs; a null flag writes nothing.
      out.addAttribute("", attrName, attrName, "CDATA",
        enabled.booleanValue() ? "Yes" : "No");
    }
  }

  public void outputChild(ISAXOut out, Filter c)
  {
  }

  public void outputChildren(ISAXOut out, Filter c)
  {
  }

}

/** eof **/
