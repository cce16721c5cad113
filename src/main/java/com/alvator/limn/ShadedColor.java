package com.alvator.limn;

import java.awt.Color;

/**
 * A colour that a face shows in shades: full strength where the face looks straight at the light,
 * down to half strength where the light grazes it.
 */
public class ShadedColor
{
    public ShadedColor(Color color)
    {
        m_Color = color;
    }

    /**
     * Returns the shade for a light falling on the face at the given cosine (0 grazing, 1 square
     * on; values outside 0..1 are clamped).
     */
    public Color getShade(double cosine)
    {
        double f = 0.5 + 0.5 * Math.max(0, Math.min(1, cosine));
        return new Color((int)Math.round(m_Color.getRed() * f), (int)Math.round(m_Color.getGreen() * f),
                (int)Math.round(m_Color.getBlue() * f), m_Color.getAlpha());
    }

    private final Color m_Color;
}
