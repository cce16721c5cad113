package com.alvator.limn.chart;

/**
 * One axis of a chart world: where a value lies along it, as a fraction of the axis length (0 at
 * its start, 1 at its end).
 */
public interface IAxisValues
{
    /**
     * Returns the location of a category key, or of a number on a value axis.
     */
    double getLocation(Object value);

    /**
     * Returns the distance between neighbouring categories, as a fraction of the axis length.
     */
    double getStepSize();
}
