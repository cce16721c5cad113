package com.alvator.report2.raw.model;

/**
 * Writes a CubeHeader.
 */
public class CubeHeaderSAXOut extends RawElementSAXOut
{
    public String getTagName()
    {
        return "cube-header";
    }
}

/** eof **/
