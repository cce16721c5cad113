package com.alvator.report2.raw.model;

/**
 * A measure cell of a data cube; it may be split across pages when laid out.
 */
public class CubeMeasure extends RawElement
{
    public String getTagName()
    {
        return "cube-measure";
    }

    public CubeMeasure deepCopy()
    {
        CubeMeasure that = new CubeMeasure();
        copyInto(that);
        return that;
    }
}

/** eof **/
