/*
 * Converts twips to points, enlarges the result by 1.1 and truncates.
 */
package com.alvator.report2.physical.xls;

import com.alvator.report2.util.MetricConvertor;

public class CoordinateScaling
{
    public static int scale(int n) {
        return (int)(MetricConvertor.twipToPoint(n) * 1.1f);
    }
}
