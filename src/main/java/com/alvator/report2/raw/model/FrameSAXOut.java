/*
 * Writes a Frame as a SAX element with name and state attributes and its rectangle as a nested
 * "rectangle" element. The two output methods differ only in where the tag name comes from.
 */
package com.alvator.report2.raw.model;

import com.alvator.sax.IBean;
import com.alvator.sax.IBeanSAXOut;
import com.alvator.sax.ISAXOut;

import org.xml.sax.helpers.AttributesImpl;

public class FrameSAXOut implements IBeanSAXOut
{
  public String getTagName()
  {
    return "frame";
  }

  public void output(ISAXOut out, IBean bean)
  {
    Frame c = (Frame)bean;
    AttributesImpl attrs = new AttributesImpl();
    buildAttributes(c, attrs);
    out.startElement(bean.getTagName(), attrs);
    outputChild(out, c);
    outputChildren(out, c);
    out.endElement(bean.getTagName());
  }

  public void output(ISAXOut out, IBean bean, String tag)
  {
    Frame c = (Frame)bean;
    AttributesImpl attrs = new AttributesImpl();
    buildAttributes(c, attrs);
    out.startElement(tag, attrs);
    outputChild(out, c);
    outputChildren(out, c);
    out.endElement(tag);
  }

  public void buildAttributes(Frame c, AttributesImpl out)
  {
    String name = c.getName();
    if (name != null)
    {
      String attrName = "name";

      out.addAttribute("", attrName, attrName, "CDATA", name);
    }

    String attrName = "state";

    out.addAttribute("", attrName, attrName, "CDATA",
      Integer.toString(c.getState()));
  }

  public void outputChild(ISAXOut out, Frame c)
  {
    // The rectangle is passed to ISAXOut.output under the tag "rectangle" instead of being
    // flattened into attributes; the call is made whether or not the rectangle is null.
    out.output(c.getRectangle(), "rectangle");
  }

  public void outputChildren(ISAXOut out, Frame c)
  {
  }

}

/** eof **/
