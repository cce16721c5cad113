package com.alvator.ui;

import java.awt.Color;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The colours a report names, and their conversion to and from java.awt.Color.
 * <p>
 * A colour string is one of the standard names ("Black", "Dark Gray", ...; case, spaces and
 * underscores are ignored, so "white" and "darkGray" also match), "None" for no colour,
 * "#RRGGBB" or "rgb(r, g, b)".
 */
public class StandardColor
{
    /**
     * No colour: fully transparent. lookup returns this very instance for "None" and, in the one
     * argument form, for an empty or unreadable string, so callers may test it by identity.
     */
    public static final Color NONE = new Color(0, 0, 0, 0);

    private static final String NONE_NAME = "None";

    /**
     * Returns the colour for the string, or NONE when it is empty or cannot be read.
     */
    public static Color lookup(String colorStr)
    {
        return lookup(colorStr, NONE);
    }

    /**
     * Returns the colour for the string, or defaultColor when it is empty or cannot be read.
     * "None" gives NONE, not the default.
     */
    public static Color lookup(String colorStr, Color defaultColor)
    {
        if (colorStr == null)
            return defaultColor;

        String str = colorStr.trim();
        if (str.length() == 0)
            return defaultColor;

        Color color = m_Colors.get(key(str));
        if (color != null)
            return color;

        try
        {
            if (str.startsWith("#") && str.length() == 7)
                return new Color(Integer.parseInt(str.substring(1), 16));

            String lower = str.toLowerCase(Locale.ENGLISH);
            if (lower.startsWith("rgb(") && lower.endsWith(")"))
            {
                String[] parts = str.substring(4, str.length() - 1).split(",");
                if (parts.length == 3)
                    return new Color(Integer.parseInt(parts[0].trim()),
                                     Integer.parseInt(parts[1].trim()),
                                     Integer.parseInt(parts[2].trim()));
            }
        }
        catch (IllegalArgumentException e)
        {
            // a bad number or a component outside 0..255: not a colour
        }
        return defaultColor;
    }

    /**
     * Returns the string that lookup reads back as this colour: the standard name where there is
     * one, "None" for a fully transparent colour, otherwise "rgb(r,g,b)". Null gives null.
     */
    public static String getColorName(Color color)
    {
        if (color == null)
            return null;
        if (color.getAlpha() == 0)
            return NONE_NAME;

        for (Map.Entry<String, Color> entry : m_Names.entrySet())
        {
            if (entry.getValue().equals(color))
                return entry.getKey();
        }
        return "rgb(" + color.getRed() + "," + color.getGreen() + "," + color.getBlue() + ")";
    }

    private static String key(String name)
    {
        return name.replace(" ", "").replace("_", "").toLowerCase(Locale.ENGLISH);
    }

    private static void add(String name, Color color)
    {
        m_Names.put(name, color);
        m_Colors.put(key(name), color);
    }

    /** Standard names as written, in order. */
    private static final Map<String, Color> m_Names = new LinkedHashMap<String, Color>();
    /** Every colour by its lookup key. */
    private static final Map<String, Color> m_Colors = new LinkedHashMap<String, Color>();

    static
    {
        add("Black", Color.black);
        add("Blue", Color.blue);
        add("Cyan", Color.cyan);
        add("Dark Gray", Color.darkGray);
        add("Gray", Color.gray);
        add("Green", Color.green);
        add("Light Gray", Color.lightGray);
        add("Magenta", Color.magenta);
        add("Orange", Color.orange);
        add("Pink", Color.pink);
        add("Red", Color.red);
        add("White", Color.white);
        add("Yellow", Color.yellow);
        m_Colors.put(key(NONE_NAME), NONE);
    }
}
