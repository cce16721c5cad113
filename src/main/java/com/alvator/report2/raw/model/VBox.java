package com.alvator.report2.raw.model;

/**
 * A box laying out its elements one below the other, shrunk around its contents when laid out.
 */
public class VBox extends RectHolder
{
    public String getTagName()
    {
        return "vbox";
    }

    public VBox deepCopy()
    {
        VBox that = new VBox();
        copyInto(that);
        return that;
    }
}

/** eof **/
