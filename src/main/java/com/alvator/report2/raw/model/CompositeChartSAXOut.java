package com.alvator.report2.raw.model;

import com.alvator.sax.ISAXOut;

/**
 * Writes a CompositeChart with its CML document's root element as its child.
 */
public class CompositeChartSAXOut extends RawElementSAXOut
{
    public String getTagName()
    {
        return "composite-chart";
    }

    public void outputChild(ISAXOut out, StyledElement v)
    {
        CompositeChart c = (CompositeChart)v;
        if (c.getDocument() != null && c.getDocument().hasRootElement())
        {
            RawSAXOutUtil.outputElement(out, c.getDocument().getRootElement());
        }
    }
}

/** eof **/
