/*
 * Writes a StylesheetRef as a SAX element whose only possible content is a "name" attribute. Both
 * output overloads build the attributes, open the element, call the two empty child hooks and
 * close it. The referenced file object is not written.
 */
package com.alvator.report2.raw.model;

import com.alvator.sax.IBean;
import com.alvator.sax.IBeanSAXOut;
import com.alvator.sax.ISAXOut;

import org.xml.sax.helpers.AttributesImpl;

/** JavaBean to save StylesheetRef to xml. */
public class StylesheetRefSAXOut
  implements IBeanSAXOut
{

  //
  // IBeanSAXOut methods
  //

  public String getTagName()
  {
    return "stylesheet-ref";
  }

  public void output(ISAXOut out, IBean b)
  {
    StylesheetRef v = (StylesheetRef)b;
    AttributesImpl attrs = new AttributesImpl();
    buildAttributes(v, attrs);
    out.startElement(b.getTagName(), attrs);
    outputChild(out, v);
    outputChildren(out, v);
    out.endElement(b.getTagName());
  }

  public void output(ISAXOut out, IBean b, String tag)
  {
    StylesheetRef v = (StylesheetRef)b;
    AttributesImpl attrs = new AttributesImpl();
    buildAttributes(v, attrs);
    out.startElement(tag, attrs);
    outputChild(out, v);
    outputChildren(out, v);
    out.endElement(tag);
  }

  public void buildAttributes(StylesheetRef v, AttributesImpl attrs)
  {
    String val;
    // The local value is the trimmed m_Name or null. A null name writes the element with no
    // attributes, since the default value is also null.
    val = (String)v.getLocalPropertyValue(StylesheetRef.getIndexOffset() + 0);
    if (val != null) {
      final String ens = "";
      final String locname = "name";
      final String qname = locname;
      final String type = "CDATA";
      final String n_val = val;
      attrs.addAttribute(ens, locname, qname, type, n_val);
    }
  }

  /**
   * Both hooks are empty, so the element always has no child content.
   */
  public void outputChild(ISAXOut out, StylesheetRef v) {}

  public void outputChildren(ISAXOut out, StylesheetRef v) {}
}
