package com.alvator.chart2.model;

/**
 * Reads a composite chart (CML with a composite-chart root holding charts) from SAX events.
 */
public class CompositeChartSAX extends ChartSAX
{
    public CompositeChartSAX()
    {
        super("composite-chart");
    }
}
