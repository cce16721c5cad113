package com.alvator.graphics.font;


/**
 * A font by name, weight, posture and size in twips (twentieths of a point). Fonts are values:
 * equal attributes give equal fonts.
 */
public class Font
{
    private final String m_Name;
    private final boolean m_Bold;
    private final boolean m_Italic;
    private final int m_Size;

    public Font(String name, boolean bold, boolean italic, int size)
    {
        m_Name = name;
        m_Bold = bold;
        m_Italic = italic;
        m_Size = size;
    }

    public String getName()
    {
        return m_Name;
    }

    public boolean isBold()
    {
        return m_Bold;
    }

    public boolean isItalic()
    {
        return m_Italic;
    }

    /**
     * The size in twips: 240 is 12 points.
     */
    public int getSize()
    {
        return m_Size;
    }

    /**
     * An AWT font of this name and style whose point size is the size in twips, for drawing on a
     * surface measured in twips.
     */
    public static java.awt.Font getAWTFont20(Font font)
    {
        int style = java.awt.Font.PLAIN;
        if (font.isBold())
            style |= java.awt.Font.BOLD;
        if (font.isItalic())
            style |= java.awt.Font.ITALIC;
        return new java.awt.Font(font.getName(), style, font.getSize());
    }

    public boolean equals(Object o)
    {
        if (!(o instanceof Font))
            return false;
        Font f = (Font)o;
        return m_Bold == f.m_Bold && m_Italic == f.m_Italic && m_Size == f.m_Size &&
                (m_Name == null ? f.m_Name == null : m_Name.equals(f.m_Name));
    }

    public int hashCode()
    {
        int h = m_Name == null ? 0 : m_Name.hashCode();
        return ((h * 31 + m_Size) * 2 + (m_Bold ? 1 : 0)) * 2 + (m_Italic ? 1 : 0);
    }

    /**
     * Names every attribute, so equal strings mean equal fonts; for example "Arial,240,bold,plain".
     */
    public String toString()
    {
        return m_Name + "," + m_Size + "," + (m_Bold ? "bold" : "normal") + "," +
                (m_Italic ? "italic" : "plain");
    }
}
