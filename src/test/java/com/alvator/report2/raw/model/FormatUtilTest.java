/*
 * Checks FormatUtil.buildFormatter for number and date specs under US and German locales.
 */
package com.alvator.report2.raw.model;

import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/**
 * Number and date formatters built from Format specs.
 */
public class FormatUtilTest
{
    @Test
    public void buildsNumberFormats()
    {
        Format spec = new Format();
        spec.setType("Number");
        assertEquals("1,234.50", FormatUtil.buildFormatter(spec, Locale.US).format(1234.5));
        // The custom pattern replaces the default two-decimal form. The German locale swaps the
        // grouping and decimal marks, giving 1.234,500.
        spec.setCustomPattern("#,##0.000");
        assertEquals("1.234,500", FormatUtil.buildFormatter(spec, Locale.GERMANY).format(1234.5));
        spec.setType("None");
        // A Format of type None yields no formatter at all.
        assertNull(FormatUtil.buildFormatter(spec, Locale.US));
    }

    @Test
    public void buildsDateFormats()
    {
        // Months are zero-based in GregorianCalendar, so 2 is March.
        Date date = new GregorianCalendar(2024, 2, 1).getTime();
        Format spec = new Format();
        spec.setType("Date/Time");
        spec.setDateFormat("Medium");
        spec.setTimeFormat("None");
        assertEquals("Mar 1, 2024", FormatUtil.buildFormatter(spec, Locale.US).format(date));
        spec.setDateFormat("None");
        // With both the date and time formats set to None, the formatter yields an empty string. A
        // custom pattern then takes over from both styles.
        assertEquals("", FormatUtil.buildFormatter(spec, Locale.US).format(date));
        spec.setCustomPattern("yyyy-MM-dd");
        assertEquals("2024-03-01", FormatUtil.buildFormatter(spec, Locale.US).format(date));
    }
}
