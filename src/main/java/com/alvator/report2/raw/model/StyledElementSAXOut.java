/*
 * Writes a StyledElement as one SAX element. Both output overloads build the attributes, open the
 * element, call the child hooks in order and then close it, so any content from the hooks lands
 * inside the element. Only the element's own style name is saved; a style that is inherited or
 * taken from defaults is not written.
 */
package com.alvator.report2.raw.model;

import com.alvator.sax.IBean;
import com.alvator.sax.IBeanSAXOut;
import com.alvator.sax.ISAXOut;

import org.xml.sax.helpers.AttributesImpl;

/** JavaBean to save StyledElement to xml. */
public class StyledElementSAXOut
  implements IBeanSAXOut
{

  //
  // IBeanSAXOut methods
  //

  public String getTagName()
  {
    return "styled-element";
  }

  public void output(ISAXOut out, IBean b)
  {
    StyledElement v = (StyledElement)b;
    AttributesImpl attrs = new AttributesImpl();
    buildAttributes(v, attrs);
    out.startElement(b.getTagName(), attrs);
    outputChild(out, v);
    outputChildren(out, v);
    out.endElement(b.getTagName());
  }

  /**
   * Same steps as the overload above, but the element is written under the caller's tag instead of
   * b.getTagName().
   */
  public void output(ISAXOut out, IBean b, String tag)
  {
    StyledElement v = (StyledElement)b;
    AttributesImpl attrs = new AttributesImpl();
    buildAttributes(v, attrs);
    out.startElement(tag, attrs);
    outputChild(out, v);
    outputChildren(out, v);
    out.endElement(tag);
  }

  public void buildAttributes(StyledElement v, AttributesImpl attrs)
  {
    String val;
    // The local value is m_StyleName or null, never a resolved default, so the attribute is left
    // out whenever no style name was set.
    val = (String)v.getLocalPropertyValue(StyledElement.getIndexOffset() + 0);
    if (val != null) {
      // Empty namespace URI, so the qualified name is just the local name.
      final String ens = "";
      final String locname = "style";
      final String qname = locname;
      final String type = "CDATA";
      final String n_val = val;
      attrs.addAttribute(ens, locname, qname, type, n_val);
    }
  }

  public void outputChild(ISAXOut out, StyledElement v) {}

  public void outputChildren(ISAXOut out, StyledElement v) {}
}
