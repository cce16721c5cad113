/*
 * Wraps an optional MeterUi and passes the bean lifecycle on to it. Both loaded and dispose skip a
 * null UI, and dispose also drops the reference.
 */
package com.alvator.chart2.model;

import com.alvator.sax.IBean;

/**
 * The settings of a meter chart: it holds the meter's MeterUi.
 */
public class MeterType implements IBean
{
    public String getTagName()
    {
        return "meter-type";
    }
    public void loaded()
    {
        if( m_MeterUi != null )
            m_MeterUi.loaded();
    }
    public void dispose()
    {
        if( m_MeterUi != null )
            m_MeterUi.dispose();
        m_MeterUi = null;
    }
    public MeterUi getMeterUi()
    {
        return m_MeterUi;
    }
    public void setMeterUi( MeterUi ui )
    {
        m_MeterUi = ui;
    }
    protected MeterUi m_MeterUi;
}
