package com.alvator.report2.raw.model;

/**
 * A header cell of a data cube; it may be split across pages when laid out.
 */
public class CubeHeader extends RawElement
{
    public String getTagName()
    {
        return "cube-header";
    }

    public CubeHeader deepCopy()
    {
        CubeHeader that = new CubeHeader();
        copyInto(that);
        return that;
    }
}

/** eof **/
