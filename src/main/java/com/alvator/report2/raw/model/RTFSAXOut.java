package com.alvator.report2.raw.model;

import com.alvator.sax.ISAXOut;

/**
 * Writes an RTF element with its control source as a "control-source" child.
 */
public class RTFSAXOut extends RawElementSAXOut
{
    public String getTagName()
    {
        return "rtf";
    }

    public void outputChild(ISAXOut out, StyledElement v)
    {
        out.output(((RTF)v).getControlSource(), null);
    }
}

/** eof **/
