package com.alvator.report2.raw.model;

/**
 * A rich-text element, drawn onto a background filled with its style's background colour.
 */
public class RTF extends RawElement implements ISplittableElement
{
    public String getTagName()
    {
        return "rtf";
    }

    /**
     * @return the background colour from the style, as "#rrggbb", or null
     */
    public String getBackgroundColor()
    {
        return getStringPropertyValue(BACKGROUND_COLOR);
    }

    public RTF deepCopy()
    {
        RTF that = new RTF();
        copyInto(that);
        return that;
    }
}

/** eof **/
