package com.alvator.report2.raw.model;

/**
 * Writes a CubeMeasure.
 */
public class CubeMeasureSAXOut extends RawElementSAXOut
{
    public String getTagName()
    {
        return "cube-measure";
    }
}

/** eof **/
