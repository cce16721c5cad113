/*
 * Hands out one measurer per font, cached by the font's value equality, each turning AWT point
 * measurements into twips. A measurer builds its AWT font at the twip size, scales it back to
 * points, and reads its line metrics once; widths are measured on demand, all through one shared
 * render context with antialiasing and fractional metrics on.
 */
package com.alvator.graphics.font;

import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;
import java.util.HashMap;
import java.util.Map;

/**
 * Measures text with AWT fonts, in twips. One measurer is kept per font.
 */
public class AWTFontMeasurerFactory implements IFontMeasurerFactory
{
    private static final FontRenderContext m_FRC = new FontRenderContext(null, true, true);

    private Map<Font, IFontMeasurer> m_Map = new HashMap<Font, IFontMeasurer>();

    public IFontMeasurer getInstance(Font font)
    {
        IFontMeasurer measurer = m_Map.get(font);
        if (measurer == null)
        {
            measurer = new AWTFontMeasurer(font);
            m_Map.put(font, measurer);
        }
        return measurer;
    }

    /**
     * AWT measures in points, so every result is multiplied by 20.
     */
    private static class AWTFontMeasurer implements IFontMeasurer
    {
        private java.awt.Font m_Font;
        private LineMetrics m_LineMetrics;

        public AWTFontMeasurer(Font font)
        {
            // For example, a size of 240 twips gives a 240-point AWT font, derived down to 12
            // points.
            m_Font = Font.getAWTFont20(font).deriveFont(font.getSize() / 20f);
            // Height, ascent, descent and leading come from this one sample, so they do not change
            // with the text being measured.
            m_LineMetrics = m_Font.getLineMetrics("Sample characters", m_FRC);
        }

        public float getWidth(String value)
        {
            // Null or empty text is 0 wide without asking AWT.
            if (value == null || value.length() == 0)
                return 0;
            return (float)m_Font.getStringBounds(value, m_FRC).getWidth() * 20f;
        }

        public float getSpacedWidth(String value)
        {
            return getWidth(value);
        }

        public float getCharWidth(char c)
        {
            return getWidth(String.valueOf(c));
        }

        public float getWidth(String line, int start, int length)
        {
            // start and length pick the slice, so start + length must not pass the string's end.
            return getWidth(line.substring(start, start + length));
        }

        public float getWidth(char[] line, int start, int length)
        {
            return getWidth(new String(line, start, length));
        }

        public float getHeight()
        {
            return m_LineMetrics.getHeight() * 20f;
        }

        public float getAscent()
        {
            return m_LineMetrics.getAscent() * 20f;
        }

        public float getDescent()
        {
            return m_LineMetrics.getDescent() * 20f;
        }

        public float getLeading()
        {
            return m_LineMetrics.getLeading() * 20f;
        }
    }
}
