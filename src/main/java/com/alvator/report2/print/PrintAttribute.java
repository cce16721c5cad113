package com.alvator.report2.print;

import com.alvator.report2.engine.PrinterUtil;

import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttribute;
import javax.print.attribute.standard.Copies;
import javax.print.attribute.standard.JobName;
import javax.print.attribute.standard.OrientationRequested;
import javax.print.attribute.standard.Sides;

/**
 * A print request attribute given by a render-details parameter of print output.
 */
public class PrintAttribute
{
    private PrintRequestAttribute m_Attribute;

    private PrintAttribute(PrintRequestAttribute attribute)
    {
        m_Attribute = attribute;
    }

    /**
     * Reads the parameters that ask something of the printer: "Copies" (a number), "Media" (a
     * media name such as "iso-a4"), "Orientation" ("Portrait" or "Landscape"), "Sides" ("Simplex",
     * "Duplex" or "Tumble") and "JobName".
     *
     * @return the attribute, or null for any other parameter or a value that is not understood
     */
    public static PrintAttribute create(String key, String value)
    {
        if (value == null)
        {
            return null;
        }
        PrintRequestAttribute attribute = null;
        if ("Copies".equals(key))
        {
            try
            {
                attribute = new Copies(Integer.parseInt(value.trim()));
            }
            catch (IllegalArgumentException e)
            {
                // not a number, or less than 1
            }
        }
        else if ("Media".equals(key))
        {
            attribute = PrinterUtil.lookup(value);
        }
        else if ("Orientation".equals(key))
        {
            if ("Portrait".equalsIgnoreCase(value))
                attribute = OrientationRequested.PORTRAIT;
            else if ("Landscape".equalsIgnoreCase(value))
                attribute = OrientationRequested.LANDSCAPE;
        }
        else if ("Sides".equals(key))
        {
            if ("Simplex".equalsIgnoreCase(value))
                attribute = Sides.ONE_SIDED;
            else if ("Duplex".equalsIgnoreCase(value))
                attribute = Sides.TWO_SIDED_LONG_EDGE;
            else if ("Tumble".equalsIgnoreCase(value))
                attribute = Sides.TWO_SIDED_SHORT_EDGE;
        }
        else if ("JobName".equals(key))
        {
            attribute = new JobName(value, null);
        }
        return (attribute == null) ? null : new PrintAttribute(attribute);
    }

    /**
     * Adds the attribute to the set, replacing one of the same category.
     */
    public void buildAttributeSet(HashPrintRequestAttributeSet set)
    {
        set.add(m_Attribute);
    }
}
