package com.alvator.report2.raw.model;

/**
 * A box laying out its elements side by side, shrunk around its contents when laid out.
 */
public class HBox extends RectHolder
{
    public String getTagName()
    {
        return "hbox";
    }

    public HBox deepCopy()
    {
        HBox that = new HBox();
        copyInto(that);
        return that;
    }
}

/** eof **/
