package com.alvator.chart2;

/**
 * Constants of CML, the XML form of a chart.
 */
public interface ChartConstants
{
    /**
     * The namespace of CML elements.
     */
    String NS_CML = "urn:cml";
}
