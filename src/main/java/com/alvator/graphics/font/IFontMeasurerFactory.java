package com.alvator.graphics.font;

/**
 * Gives the measurer of a font for one kind of output.
 */
public interface IFontMeasurerFactory
{
    public IFontMeasurer getInstance(Font font);
}
