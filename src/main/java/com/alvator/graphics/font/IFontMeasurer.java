package com.alvator.graphics.font;

/**
 * Measures text in one font. Every result is in twips.
 */
public interface IFontMeasurer
{
    public float getWidth(String value);

    /**
     * The width of the text as the output device spaces it.
     */
    public float getSpacedWidth(String value);

    public float getCharWidth(char c);

    public float getWidth(String line, int start, int length);

    public float getWidth(char[] line, int start, int length);

    public float getHeight();

    public float getAscent();

    public float getDescent();

    public float getLeading();
}
