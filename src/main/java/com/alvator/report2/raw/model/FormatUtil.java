/*
 * Turns a Format description into a java.text.Format for a locale. buildFormatter picks a number,
 * currency or percent DecimalFormat and configures it through configNumberFormatter. For
 * "Date/Time" it builds a pattern-based, style-based or do-nothing date formatter instead. Custom
 * patterns first pass through a substitution callback loaded by class name.
 */
package com.alvator.report2.raw.model;

import com.alvator.arch.ElxLoggerJ;
import com.alvator.arch.StringUtil;
import com.alvator.data2.ArgumentMap;
import com.alvator.util.ClassUtil;
import org.apache.commons.lang3.time.FastDateFormat;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.FieldPosition;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class FormatUtil
{
  /**
   ** Makes a formatter that can handle Object instances of the supplied type.
   */
  public static java.text.Format buildFormatter(
    final Format spec,
    Locale locale)
  {
    // A null locale falls back to the JVM default, so callers may pass null.
    if (locale == null)
    {
      locale = Locale.getDefault();
    }

    java.text.Format out = null;

    String type = spec.getType();
    // The type must be non-null because equals is called on it; any type other than the four
    // handled, such as the default "None", leaves out as null.
    if (type.equals("Currency"))
    {
      // The cast relies on the NumberFormat factory returning a DecimalFormat for this locale.
      DecimalFormat format = (DecimalFormat)
        NumberFormat.getCurrencyInstance(locale);

      configNumberFormatter(format, spec);
      out = format;
    }
    else if (type.equals("Number"))
    {
      DecimalFormat format = (DecimalFormat)
        NumberFormat.getNumberInstance(locale);

      configNumberFormatter(format, spec);
      out = format;
    }
    else if (type.equals("Percent"))
    {
      DecimalFormat format = (DecimalFormat)
        NumberFormat.getPercentInstance(locale);

      configNumberFormatter(format, spec);
      out = format;
    }
    else if (type.equals("Date/Time"))
    {
      String customPattern = spec.getCustomPattern();
      // A non-empty custom pattern wins, and the date and time styles are then ignored.
      if (StringUtil.notEmpty(customPattern))
      {
        ArgumentMap.ICallback sub = getSubstitution();
        if (sub != null)
        {
          customPattern = ArgumentMap.substitute(customPattern, sub);
        }
        out = new SimpleDateFormat(customPattern, locale);
      }
      else
      {
        // Example: date "Medium" and time "None" give MEDIUM and -1, which selects
        // DateFormat.getDateInstance(MEDIUM); both "None" give a NullFormat that writes nothing.
        int dateStyle = getStyle(spec.getDateFormat());
        int timeStyle = getStyle(spec.getTimeFormat());

        if (dateStyle == -1)
        {
          if (timeStyle == -1)
          {
            out = new NullFormat();
          }
          else
            out = FastDateFormat.getTimeInstance(timeStyle, locale);
        }
        else if (timeStyle == -1)
          out = DateFormat.getDateInstance(dateStyle, locale);
        else
          out = FastDateFormat.getDateTimeInstance(dateStyle, timeStyle, locale);
      }
    }
    return out;
  }

  private static ArgumentMap.ICallback getSubstitution()
  {
    // The class is instantiated by name on each call; callers skip substitution when this returns
    // null and use the pattern as written.
    return (ArgumentMap.ICallback)
      ClassUtil.newInstance("com.alvator.report2.logical.ReportSubstitution");
  }

  private static void configNumberFormatter(NumberFormat format, Format spec)
  {
    String customPattern = spec.getCustomPattern();
    // A custom pattern replaces the spec's digit and grouping settings entirely; those settings
    // are used only when no pattern is set.
    if (StringUtil.notEmpty(customPattern))
    {
      ArgumentMap.ICallback sub = getSubstitution();
      if (sub != null)
      customPattern = ArgumentMap.substitute(customPattern, sub);

      if (format instanceof DecimalFormat)
      {
      DecimalFormat decFormat = (DecimalFormat)format;
      decFormat.applyPattern(customPattern);

      DecimalFormatSymbols symbols = decFormat.getDecimalFormatSymbols();
      symbols.setNaN("NaN");
      // getDecimalFormatSymbols returns a copy, so it has to be set back
      decFormat.setDecimalFormatSymbols(symbols);
      }
      else
      {
      m_Log.warn("Can only apply custom pattern to a DecimalFormat");
      }
    }
    else
    {
      try
      {
        format.setMinimumIntegerDigits(spec.getMinIntegerDigits());
        format.setMaximumIntegerDigits(spec.getMaxIntegerDigits());
        format.setMinimumFractionDigits(spec.getMinFractionDigits());
        format.setMaximumFractionDigits(spec.getMaxFractionDigits());
        format.setGroupingUsed(spec.isGroupingUsed());

        // The NumberFormat properties are set before this cast, so if it fails they stay applied
        // and only the warning is logged.
        DecimalFormat decimalFormat = (DecimalFormat)format;
        decimalFormat.setGroupingSize(spec.getGroupingSize());
        decimalFormat.setDecimalSeparatorAlwaysShown(spec.isDecimalSeparatorAlwaysShown());

        DecimalFormatSymbols symbols = decimalFormat.getDecimalFormatSymbols();
        // Forces the not-a-number symbol to the literal text NaN, as the pattern branch does.
        symbols.setNaN("NaN");

        decimalFormat.setDecimalFormatSymbols(symbols);
      }
      catch (Exception e)
      {
        m_Log.warn("configNumberFormatter: " + e);
      }
    }
  }

  private static int getStyle(String spec)
  {
    // null and "None" return -1, meaning that part is left out; any unrecognised name such as
    // "Tiny" falls back to SHORT, the same as "Short".
    if (spec == null || spec.equals("None")) return -1;
    if (spec.equals("Full")) return DateFormat.FULL;
    if (spec.equals("Long")) return DateFormat.LONG;
    if (spec.equals("Medium")) return DateFormat.MEDIUM;
    if (spec.equals("Short")) return DateFormat.SHORT;
    return DateFormat.SHORT;
  }

  /**
   ** A NullFormat ignores all calls to format(Object) and parseObject(String).
   */
  private static class NullFormat extends java.text.Format
  {
    public StringBuffer format(
      Object instance,
      StringBuffer sbuf,
      FieldPosition pos)
    {
      // Returns the buffer unchanged, so formatting any value appends nothing.
      return sbuf;
    }

    public Object parseObject(String source, ParsePosition pos)
    {
      // Returns null and leaves pos untouched.
      return null;
    }
  }

  private static ElxLoggerJ m_Log = ElxLoggerJ.getLogger(FormatUtil.class);
}

/** eof **/
