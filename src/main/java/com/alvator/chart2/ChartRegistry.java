/*
 * Chart category-type registry whose configuration is read from the chart.xml classpath resource;
 * CHART_REGISTRY holds an instance created when the class is initialised.
 */
package com.alvator.chart2;

import com.alvator.arch.ElxLoggerJ;
import com.alvator.arch.categorytype.AbstractCategoryTypeRegistry;

import java.io.InputStream;

public class ChartRegistry extends AbstractCategoryTypeRegistry
{
    public static ChartRegistry CHART_REGISTRY = new ChartRegistry();

    public ChartRegistry()
    {
        super(ElxLoggerJ.getLogger(ChartRegistry.class), I18N.CHART);
        load();
    }

    protected InputStream getConfigStream()
    {
        // ClassLoader resource names take no leading slash, and the stream is null if the resource
        // cannot be found.
        return getClass().getClassLoader()
                .getResourceAsStream("com/alvator/chart2/resources/chart.xml");
    }
}
