package com.alvator.chart2;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The chart types of chart.xml, with their labels from the chart bundle.
 */
public class ChartRegistryTest
{
    @Test
    public void loadsChartTypes()
    {
        ChartRegistry registry = ChartRegistry.CHART_REGISTRY;
        assertEquals(Arrays.asList("area", "column", "line", "meter", "heatmap"), registry.getCategories());
        assertEquals(Arrays.asList("column-3d"), registry.getTypes("column"));
        assertEquals("3-D Column", registry.getLabel("column-3d"));
    }
}
