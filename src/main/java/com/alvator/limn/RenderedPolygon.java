package com.alvator.limn;

/**
 * A face that is drawn, filled with a shade of its colour.
 */
public class RenderedPolygon extends IndexingPolygon
{
    public RenderedPolygon(int[] indices, ShadedColor color)
    {
        this(null, indices, color);
    }

    public RenderedPolygon(String id, int[] indices, ShadedColor color)
    {
        super(id, indices);
        m_Color = color;
    }

    public ShadedColor getColor()
    {
        return m_Color;
    }

    private final ShadedColor m_Color;
}
