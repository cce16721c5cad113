package com.alvator.glint;

/**
 * A Glint font: a name, GraphicsCodes GLINT_FONT_ style bits and a size in twips.
 */
public class Font implements GraphicsCodes
{
    private final String m_Name;
    private final int m_Style;
    private final int m_Size;

    private Font(String name, int style, int size)
    {
        m_Name = name;
        m_Style = style;
        m_Size = size;
    }

    public static Font newInstance(String name, int style, int size)
    {
        return new Font(name, style, size);
    }

    public String getName()
    {
        return m_Name;
    }

    public int getStyle()
    {
        return m_Style;
    }

    public int getSize()
    {
        return m_Size;
    }

    /**
     * The AWT font of this name, bold and italic style, and size, with underline and
     * strikethrough as attributes. The size stays in twips, for drawing on a twip surface.
     */
    public java.awt.Font getAWTFont()
    {
        java.awt.Font font = new java.awt.Font(m_Name,
                m_Style & (GLINT_FONT_BOLD | GLINT_FONT_ITALIC), m_Size);
        java.util.Map<java.awt.font.TextAttribute, Object> attributes =
                new java.util.HashMap<java.awt.font.TextAttribute, Object>();
        if ((m_Style & GLINT_FONT_UNDERLINE) != 0)
            attributes.put(java.awt.font.TextAttribute.UNDERLINE, java.awt.font.TextAttribute.UNDERLINE_ON);
        if ((m_Style & GLINT_FONT_STRIKETHROUGH) != 0)
            attributes.put(java.awt.font.TextAttribute.STRIKETHROUGH,
                    java.awt.font.TextAttribute.STRIKETHROUGH_ON);
        return attributes.isEmpty() ? font : font.deriveFont(attributes);
    }
}
