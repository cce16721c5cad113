package com.alvator.glint;

/**
 * A Glint pen: a colour, a width in twips and a GraphicsCodes GLINT_PEN_ style. NONE draws
 * nothing.
 */
public class Pen implements GraphicsCodes
{
    public static final Pen NONE = new Pen(Color.NONE, 0, GLINT_PEN_SOLID);

    private final Color m_Color;
    private final int m_Width;
    private final int m_Style;

    private Pen(Color color, int width, int style)
    {
        m_Color = color;
        m_Width = width;
        m_Style = style;
    }

    public static Pen newInstance(Color color, int width)
    {
        return new Pen(color, width, GLINT_PEN_SOLID);
    }

    public static Pen newInstance(Color color, int width, int style)
    {
        return new Pen(color, width, style);
    }

    public Color getColor()
    {
        return m_Color;
    }

    public int getWidth()
    {
        return m_Width;
    }

    public int getStyle()
    {
        return m_Style;
    }
}
