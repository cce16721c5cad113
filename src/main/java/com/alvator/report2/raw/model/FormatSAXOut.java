/*
 * Writes a Format as a SAX element whose attributes carry its settings: the type, custom pattern,
 * date format and time format only when non-null, and the six numeric and boolean settings always.
 * The attribute names and the Yes/No spelling match Format.copyAttrs, and the cached formatter is
 * not written. The two output methods differ only in where the tag name comes from.
 */
package com.alvator.report2.raw.model;

import com.alvator.sax.IBean;
import com.alvator.sax.IBeanSAXOut;
import com.alvator.sax.ISAXOut;

import org.xml.sax.helpers.AttributesImpl;

public class FormatSAXOut implements IBeanSAXOut
{
  public String getTagName()
  {
    return "format";
  }

  public void output(ISAXOut out, IBean bean)
  {
    Format c = (Format)bean;
    AttributesImpl attrs = new AttributesImpl();
    buildAttributes(c, attrs);
    out.startElement(bean.getTagName(), attrs);
    outputChild(out, c);
    outputChildren(out, c);
    // Only the empty hooks run between the start and end tags, so the element has no body.
    out.endElement(bean.getTagName());
  }

  public void output(ISAXOut out, IBean bean, String tag)
  {
    Format c = (Format)bean;
    AttributesImpl attrs = new AttributesImpl();
    buildAttributes(c, attrs);
    out.startElement(tag, attrs);
    outputChild(out, c);
    outputChildren(out, c);
    out.endElement(tag);
  }

  public void buildAttributes(Format c, AttributesImpl out)
  {
    String type = c.getType();
    if (type != null)
    {
      String attrName = "type";

      out.addAttribute("", attrName, attrName, "CDATA", type);
    }

    String attrName = "min-integer-digits";

    // Digit counts are written as decimal strings, so the defaults produce min-integer-digits="1"
    // and max-integer-digits="12".
    out.addAttribute("", attrName, attrName, "CDATA",
      Integer.toString(c.getMinIntegerDigits()));

    attrName = "max-integer-digits";

    out.addAttribute("", attrName, attrName, "CDATA",
      Integer.toString(c.getMaxIntegerDigits()));

    attrName = "min-fraction-digits";

    out.addAttribute("", attrName, attrName, "CDATA",
      Integer.toString(c.getMinFractionDigits()));

    attrName = "max-fraction-digits";

    out.addAttribute("", attrName, attrName, "CDATA",
      Integer.toString(c.getMaxFractionDigits()));

    attrName = "grouping-used";

    // Booleans are spelled Yes or No, matching Format.copyAttrs, so a Format left at its defaults
    // writes grouping-used="Yes".
    out.addAttribute("", attrName, attrName, "CDATA",
      c.isGroupingUsed() ? "Yes" : "No");

    attrName = "grouping-size";

    out.addAttribute("", attrName, attrName, "CDATA",
      Integer.toString(c.getGroupingSize()));

    attrName = "decimal-separator-always-shown";

    out.addAttribute("", attrName, attrName, "CDATA",
      c.isDecimalSeparatorAlwaysShown() ? "Yes" : "No");

    String customPattern = c.getCustomPattern();
    if (customPattern != null)
    {
      attrName = "custom-pattern";

      out.addAttribute("", attrName, attrName, "CDATA", customPattern);
    }

    // Date and time styles default to "Short" in Format, so they are written unless they were
    // explicitly set to null.
    String dateFormat = c.getDateFormat();
    if (dateFormat != null)
    {
      attrName = "date-format";

      out.addAttribute("", attrName, attrName, "CDATA", dateFormat);
    }

    String timeFormat = c.getTimeFormat();
    if (timeFormat != null)
    {
      attrName = "time-format";

      out.addAttribute("", attrName, attrName, "CDATA", timeFormat);
    }
  }

  public void outputChild(ISAXOut out, Format c)
  {
  }

  public void outputChildren(ISAXOut out, Format c)
  {
  }

}

/** eof **/
