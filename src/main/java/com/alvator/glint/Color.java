package com.alvator.glint;

/**
 * A Glint colour: an ARGB value, or NONE, which paints nothing.
 */
public class Color
{
    public static final Color NONE = new Color(0);
    public static final Color BLACK = new Color(0xFF000000);
    public static final Color WHITE = new Color(0xFFFFFFFF);

    private final int m_RGB;

    private Color(int argb)
    {
        m_RGB = argb;
    }

    /**
     * A null or fully transparent colour gives NONE.
     */
    public static Color newInstance(java.awt.Color color)
    {
        if (color == null || color.getAlpha() == 0)
            return NONE;
        return new Color(color.getRGB());
    }

    public static Color newInstance(int argb)
    {
        return new Color(argb);
    }

    /**
     * The ARGB value, as java.awt.Color.getRGB gives it.
     */
    public int getRGB()
    {
        return m_RGB;
    }

    /**
     * The AWT colour, or null for NONE.
     */
    public java.awt.Color getAWTColor()
    {
        if (this == NONE)
            return null;
        return new java.awt.Color(m_RGB, true);
    }

    public String toString()
    {
        return this == NONE ? "None" : String.format("#%08X", m_RGB);
    }
}
