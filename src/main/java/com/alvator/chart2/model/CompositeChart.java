/*
 * Holds an ordered list of Chart beans and passes the bean lifecycle on to each: loaded reaches
 * every chart in insertion order, and dispose disposes each one and then empties the list.
 */
package com.alvator.chart2.model;

import com.alvator.sax.IBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Several charts shown together, in order.
 */
public class CompositeChart implements IBean
{
    public String getTagName()
    {
        return "composite-chart";
    }
    public void loaded()
    {
        for( Chart chart : m_Charts )
            chart.loaded();
    }
    public void dispose()
    {
        for( Chart chart : m_Charts )
            chart.dispose();
        // Clearing after disposing leaves the composite empty, so getChartCount returns 0 and a
        // second dispose does nothing.
        m_Charts.clear();
    }
    public void addChart( Chart chart )
    {
        m_Charts.add( chart );
    }
    public Chart getChart( int index )
    {
        return m_Charts.get( index );
    }
    public int getChartCount()
    {
        return m_Charts.size();
    }
    public Iterator<Chart> getChartIterator()
    {
        return m_Charts.iterator();
    }
    protected List<Chart> m_Charts = new ArrayList<Chart>();
}
