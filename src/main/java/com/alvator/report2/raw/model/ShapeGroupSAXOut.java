package com.alvator.report2.raw.model;

/**
 * Writes a ShapeGroup with its shapes.
 */
public class ShapeGroupSAXOut extends RawElementSAXOut
{
    public String getTagName()
    {
        return "shape-group";
    }
}

/** eof **/
