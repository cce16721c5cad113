package com.alvator.report2.raw.model;

import com.alvator.sax.ISAXOut;

/**
 * Writes a Chart with its CML document's root element as its child.
 */
public class ChartSAXOut extends RawElementSAXOut
{
    public String getTagName()
    {
        return "chart";
    }

    public void outputChild(ISAXOut out, StyledElement v)
    {
        Chart c = (Chart)v;
        if (c.getDocument() != null && c.getDocument().hasRootElement())
        {
            RawSAXOutUtil.outputElement(out, c.getDocument().getRootElement());
        }
    }
}

/** eof **/
