package com.alvator.report2.util;

/**
 * Converts between the report's units. Report coordinates are twips: 20 to a point, 1440 to an
 * inch.
 */
public class MetricConvertor
{
    public static final int TWIPS_PER_POINT = 20;

    /**
     * Twips to whole points, truncated: 1440 gives 72, 30 gives 1.
     */
    public static int twipToPoint(int twips)
    {
        return twips / TWIPS_PER_POINT;
    }
}
