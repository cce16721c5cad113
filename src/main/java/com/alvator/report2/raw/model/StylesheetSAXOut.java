/*
 * Writes a Stylesheet as a SAX element with no attributes. Each contained Style becomes a child
 * element, written by handing the style iterator to the output sink. The child hook is empty.
 */
package com.alvator.report2.raw.model;

import com.alvator.sax.IBean;
import com.alvator.sax.IBeanSAXOut;
import com.alvator.sax.ISAXOut;

import org.xml.sax.helpers.AttributesImpl;

/** JavaBean to save Stylesheet to xml. */
public class StylesheetSAXOut
  implements IBeanSAXOut
{

  //
  // IBeanSAXOut methods
  //

  public String getTagName()
  {
    return "stylesheet";
  }

  public void output(ISAXOut out, IBean b)
  {
    Stylesheet v = (Stylesheet)b;
    AttributesImpl attrs = new AttributesImpl();
    buildAttributes(v, attrs);
    out.startElement(b.getTagName(), attrs);
    outputChild(out, v);
    outputChildren(out, v);
    out.endElement(b.getTagName());
  }

  public void output(ISAXOut out, IBean b, String tag)
  {
    Stylesheet v = (Stylesheet)b;
    AttributesImpl attrs = new AttributesImpl();
    buildAttributes(v, attrs);
    out.startElement(tag, attrs);
    outputChild(out, v);
    outputChildren(out, v);
    out.endElement(tag);
  }

  public void buildAttributes(Stylesheet v, AttributesImpl attrs)
  {
  }

  public void outputChild(ISAXOut out, Stylesheet v) {}

  public void outputChildren(ISAXOut out, Stylesheet v) {
    // Children come out in the order of the style map's values iterator. With the default HashMap,
    // this is not the order in which styles were added.
    out.output(v.getStyleIterator());
  }
}
