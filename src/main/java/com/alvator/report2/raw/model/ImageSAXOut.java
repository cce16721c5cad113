package com.alvator.report2.raw.model;

import com.alvator.sax.ISAXOut;

/**
 * Writes an Image with its control source as a "control-source" child.
 */
public class ImageSAXOut extends RawElementSAXOut
{
    public String getTagName()
    {
        return "image";
    }

    public void outputChild(ISAXOut out, StyledElement v)
    {
        out.output(((Image)v).getControlSource(), null);
    }
}

/** eof **/
