package com.alvator.report2.raw.model;

import com.alvator.sax.ISAXOut;

/**
 * Writes a Field with its control source as a "control-source" child.
 */
public class FieldSAXOut extends RawElementSAXOut
{
    public String getTagName()
    {
        return "field";
    }

    public void outputChild(ISAXOut out, StyledElement v)
    {
        out.output(((Field)v).getControlSource(), null);
    }
}

/** eof **/
