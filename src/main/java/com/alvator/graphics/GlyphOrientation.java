package com.alvator.graphics;

/**
 * How a glyph stands in vertical writing: UPRIGHT keeps every glyph upright, INLINE turns every
 * glyph a quarter turn clockwise to lie along the column, and AUTO keeps ideographic glyphs
 * upright and turns the others.
 */
public final class GlyphOrientation
{
    public static final GlyphOrientation AUTO = new GlyphOrientation(0, "auto");
    public static final GlyphOrientation INLINE = new GlyphOrientation(1, "inline");
    public static final GlyphOrientation UPRIGHT = new GlyphOrientation(2, "upright");

    private static final GlyphOrientation[] ORIENTATIONS = {AUTO, INLINE, UPRIGHT};

    private final int m_Id;
    private final String m_Name;

    private GlyphOrientation(int id, String name)
    {
        m_Id = id;
        m_Name = name;
    }

    /**
     * Returns the orientation of the given id, or null when there is none.
     */
    public static GlyphOrientation get(int id)
    {
        if (id < 0 || id >= ORIENTATIONS.length)
            return null;
        return ORIENTATIONS[id];
    }

    /**
     * Returns the orientation of the given name, or null when there is none.
     */
    public static GlyphOrientation get(String name)
    {
        for (GlyphOrientation orientation : ORIENTATIONS)
            if (orientation.m_Name.equals(name))
                return orientation;
        return null;
    }

    public int getId()
    {
        return m_Id;
    }

    public String getName()
    {
        return m_Name;
    }

    public String toString()
    {
        return m_Name;
    }
}
