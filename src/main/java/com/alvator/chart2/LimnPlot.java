package com.alvator.chart2;

import com.alvator.limn.ShadedColor;

import java.awt.Color;
import java.awt.Paint;

import org.jfree.chart.plot.DefaultDrawingSupplier;

/**
 * The series paints of a 3-D (limn) chart: JFreeChart's standard series colours, in order.
 */
public class LimnPlot
{
    /**
     * Returns one paint per series. The colours repeat once the sequence runs out.
     */
    public ShadedColor[] getPaints(int count)
    {
        Paint[] sequence = DefaultDrawingSupplier.DEFAULT_PAINT_SEQUENCE;
        ShadedColor[] paints = new ShadedColor[count];
        for (int i = 0; i < count; i++)
        {
            paints[i] = new ShadedColor((Color)sequence[i % sequence.length]);
        }
        return paints;
    }
}
