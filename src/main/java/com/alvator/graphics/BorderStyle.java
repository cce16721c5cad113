package com.alvator.graphics;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The styles of a border or line. Each style is a single instance, so styles compare by
 * identity; NAME is the value stored in a report.
 */
public final class BorderStyle
{
    private static final Map<String, BorderStyle> m_Styles = new LinkedHashMap<String, BorderStyle>();

    public static final BorderStyle NONE = new BorderStyle("None");
    public static final BorderStyle SOLID = new BorderStyle("Solid");
    public static final BorderStyle DASHED = new BorderStyle("Dashed");
    public static final BorderStyle DOTTED = new BorderStyle("Dotted");
    public static final BorderStyle DOUBLE = new BorderStyle("Double");
    public static final BorderStyle GROOVE = new BorderStyle("Groove");
    public static final BorderStyle RIDGE = new BorderStyle("Ridge");
    public static final BorderStyle INSET = new BorderStyle("Inset");
    public static final BorderStyle OUTSET = new BorderStyle("Outset");
    public static final BorderStyle DOTDASH = new BorderStyle("DotDash");
    public static final BorderStyle DOTDOTDASH = new BorderStyle("DotDotDash");
    public static final BorderStyle WAVE = new BorderStyle("Wave");

    public final String NAME;

    private BorderStyle(String name)
    {
        NAME = name;
        m_Styles.put(name, this);
    }

    /**
     * Returns the style of the given name, or null for null or an unknown name.
     */
    public static BorderStyle get(String name)
    {
        if (name == null)
            return null;
        return m_Styles.get(name);
    }

    public String getName()
    {
        return NAME;
    }

    public String toString()
    {
        return NAME;
    }
}
