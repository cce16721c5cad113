/*
 * Describes how a report value is to be formatted: a type name, number settings (integer and
 * fraction digit limits, grouping, decimal separator), an optional custom pattern, and date and
 * time style names, together with a cached java.text.Format. FormatUtil.buildFormatter reads these
 * values to build a formatter. FormatSAXOut and copyAttrs write them as attributes, and
 * shallowCopy and deepCopy duplicate them. The cached formatter is never derived here; it is
 * stored only through setFormatter.
 */
package com.alvator.report2.raw.model;

import com.alvator.arch.ElxLoggerJ;
import org.jdom.Element;
import com.alvator.sax.IBean;
import com.alvator.util.format.IFormat;

public class Format implements IBean, IFormat
{
  private static ElxLoggerJ m_Log = ElxLoggerJ.getLogger(Format.class);

  protected boolean m_IsLoaded;

  protected static void logError(String message)
  {
    m_Log.error(message);
  }

  protected static void logError(String message, Throwable t)
  {
    m_Log.error(message, t);
  }

  protected static void logInfo(String message)
  {
    m_Log.info(message);
  }

  public static boolean isHidden(String name)
  {
    return false;
  }

  /**
   * With the default "None", FormatUtil.buildFormatter matches no branch and returns null, so a
   * Format left at its defaults yields no formatter.
   */
  protected String m_Type = "None";
  protected int m_MinIntegerDigits = 1;
  protected int m_MaxIntegerDigits = 12;
  /**
   * Min and max fraction digits both default to 2, so a "Number" format built from the defaults
   * shows exactly two decimals; in an English locale 1234.5 becomes 1,234.50 with the default
   * grouping of 3.
   */
  protected int m_MinFractionDigits = 2;
  protected int m_MaxFractionDigits = 2;
  protected boolean m_GroupingUsed = true;
  protected int m_GroupingSize = 3;
  protected boolean m_DecimalSeparatorAlwaysShown = true;
  protected String m_CustomPattern;
  /**
   * These style names are mapped by FormatUtil.getStyle; "Short" for both gives a combined
   * date-and-time formatter when the type is "Date/Time" and no custom pattern is set.
   */
  protected String m_DateFormat = "Short";
  protected String m_TimeFormat = "Short";
  /**
   * Transient, so Java serialization skips it; copyAttrs and FormatSAXOut do not write it either.
   */
  protected transient java.text.Format m_Formatter;

  public String getTagName()
  {
    return "format";
  }

  public void loaded()
  {
    m_IsLoaded = true;
  }

  public void dispose()
  {
  }

  public void copyAttrs(Element element)
  {
    if (m_Type != null)
    {
      element.setAttribute("type", m_Type);
    }
    // The numeric and boolean settings are primitives, so they are always written, whereas null
    // strings are left out.
    element.setAttribute("min-integer-digits",
      Integer.toString(m_MinIntegerDigits));

    element.setAttribute("max-integer-digits",
      Integer.toString(m_MaxIntegerDigits));

    element.setAttribute("min-fraction-digits",
      Integer.toString(m_MinFractionDigits));

    element.setAttribute("max-fraction-digits",
      Integer.toString(m_MaxFractionDigits));

    element.setAttribute("grouping-used",
      m_GroupingUsed ? "Yes" : "No");

    element.setAttribute("grouping-size",
      Integer.toString(m_GroupingSize));

    element.setAttribute("decimal-separator-always-shown",
      m_DecimalSeparatorAlwaysShown ? "Yes" : "No");

    if (m_CustomPattern != null)
    {
      element.setAttribute("custom-pattern", m_CustomPattern);
    }
    if (m_DateFormat != null)
    {
      element.setAttribute("date-format", m_DateFormat);
    }
    if (m_TimeFormat != null)
    {
      element.setAttribute("time-format", m_TimeFormat);
    }
  }

  /**#
    ** Makes a Format that refers to the same values.
    */
  public Object shallowCopy() throws InstantiationException,
    IllegalAccessException
  {
    Format that = (Format)getClass().newInstance();
    that.m_Type = m_Type;
    that.m_MinIntegerDigits = m_MinIntegerDigits;
    that.m_MaxIntegerDigits = m_MaxIntegerDigits;
    that.m_MinFractionDigits = m_MinFractionDigits;
    that.m_MaxFractionDigits = m_MaxFractionDigits;
    that.m_GroupingUsed = m_GroupingUsed;
    that.m_GroupingSize = m_GroupingSize;
    that.m_DecimalSeparatorAlwaysShown = m_DecimalSeparatorAlwaysShown;
    that.m_CustomPattern = m_CustomPattern;
    that.m_DateFormat = m_DateFormat;
    that.m_TimeFormat = m_TimeFormat;
    // The formatter instance is shared, not rebuilt, so both objects use the same
    // java.text.Format.
    that.m_Formatter = m_Formatter;
    return that;
  }

  public String getType()
  {
    return m_Type;
  }

  public void setType(String type)
  {
    m_Type = type;
  }

  public int getMinIntegerDigits()
  {
    return m_MinIntegerDigits;
  }

  public void setMinIntegerDigits(int minIntegerDigits)
  {
    m_MinIntegerDigits = minIntegerDigits;
  }

  public int getMaxIntegerDigits()
  {
    return m_MaxIntegerDigits;
  }

  public void setMaxIntegerDigits(int maxIntegerDigits)
  {
    m_MaxIntegerDigits = maxIntegerDigits;
  }

  public int getMinFractionDigits()
  {
    return m_MinFractionDigits;
  }

  public void setMinFractionDigits(int minFractionDigits)
  {
    m_MinFractionDigits = minFractionDigits;
  }

  public int getMaxFractionDigits()
  {
    return m_MaxFractionDigits;
  }

  public void setMaxFractionDigits(int maxFractionDigits)
  {
    m_MaxFractionDigits = maxFractionDigits;
  }

  public boolean isGroupingUsed()
  {
    return m_GroupingUsed;
  }

  public void setGroupingUsed(boolean groupingUsed)
  {
    m_GroupingUsed = groupingUsed;
  }

  public int getGroupingSize()
  {
    return m_GroupingSize;
  }

  public void setGroupingSize(int groupingSize)
  {
    m_GroupingSize = groupingSize;
  }

  public boolean isDecimalSeparatorAlwaysShown()
  {
    return m_DecimalSeparatorAlwaysShown;
  }

  public void setDecimalSeparatorAlwaysShown(
    boolean decimalSeparatorAlwaysShown)
  {
    m_DecimalSeparatorAlwaysShown = decimalSeparatorAlwaysShown;
  }

  public String getCustomPattern()
  {
    return m_CustomPattern;
  }

  public void setCustomPattern(String customPattern)
  {
    m_CustomPattern = customPattern;
  }

  public String getDateFormat()
  {
    return m_DateFormat;
  }

  public void setDateFormat(String dateFormat)
  {
    m_DateFormat = dateFormat;
  }

  public String getTimeFormat()
  {
    return m_TimeFormat;
  }

  public void setTimeFormat(String timeFormat)
  {
    m_TimeFormat = timeFormat;
  }

  public java.text.Format getFormatter()
  {
    return m_Formatter;
  }

  /**
   * Nothing here checks that the formatter matches the current settings; calling a setter
   * afterwards leaves the cached formatter as it was.
   */
  public void setFormatter(java.text.Format formatter)
  {
    m_Formatter = formatter;
  }

  public Format deepCopy()
  {
    // Always creates a plain Format regardless of the receiver's runtime class.
    Format that = new Format();
    copyInto(that);
    return that;
  }  

  protected void copyInto(Format that)
  {
    that.m_Type = m_Type;
    that.m_MinIntegerDigits = m_MinIntegerDigits;
    that.m_MaxIntegerDigits = m_MaxIntegerDigits;
    that.m_MinFractionDigits = m_MinFractionDigits;
    that.m_MaxFractionDigits = m_MaxFractionDigits;
    that.m_GroupingUsed = m_GroupingUsed;
    that.m_GroupingSize = m_GroupingSize;
    that.m_DecimalSeparatorAlwaysShown = m_DecimalSeparatorAlwaysShown;
    that.m_CustomPattern = m_CustomPattern;
    that.m_DateFormat = m_DateFormat;
    that.m_TimeFormat = m_TimeFormat;
    // Every field, the formatter included, is copied by reference; the strings and primitives are
    // immutable, so the formatter is the one mutable object that both instances point to.
    that.m_Formatter = m_Formatter;
  }
  
}

/** eof **/
