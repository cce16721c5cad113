/*
 * Plain bean for one meter interval. The setters store values unchecked, so nothing keeps min
 * below max or the line width positive. loaded only raises a flag, and dispose does nothing.
 */
package com.alvator.chart2.model;

import com.alvator.sax.IBean;

import java.awt.Color;

/**
 * A band of a meter's scale, from min to max, drawn with a fill and an outline colour.
 */
public class MeterInterval implements IBean
{
    public String getTagName()
    {
        return "meter-interval";
    }
    public void loaded()
    {
        m_IsLoaded = true;
    }
    public void dispose()
    {
    }
    /**
     * Set by loaded; deepCopy does not carry it over, so a copy starts with it false.
     */
    protected boolean          m_IsLoaded;
    protected String           m_Name;
    protected double           m_Min;
    protected double           m_Max;
    protected Color            m_FillColor;
    protected Color            m_LineColor;
    /**
     * Outline width; it is 0 until set, as int fields start at 0.
     */
    protected int              m_LineWidth;

    public String getName()
    {
        return m_Name;
    }
    public void setName( String name )
    {
        m_Name = name;
    }
    public double getMin()
    {
        return m_Min;
    }
    public void setMin( double min )
    {
        m_Min = min;
    }
    public double getMax()
    {
        return m_Max;
    }
    public void setMax( double max )
    {
        m_Max = max;
    }
    public Color getFillColor()
    {
        return m_FillColor;
    }
    public void setFillColor( Color color )
    {
        m_FillColor = color;
    }
    public Color getLineColor()
    {
        return m_LineColor;
    }
    public void setLineColor( Color color )
    {
        m_LineColor = color;
    }
    public int getLineWidth()
    {
        return m_LineWidth;
    }
    public void setLineWidth( int width )
    {
        m_LineWidth = width;
    }
    /**
     * Colors are immutable, so the copy shares them.
     */
    public MeterInterval deepCopy()
    {
        // The copy is built field by field, so a setter called on it leaves this interval
        // unchanged: copy.setMax(50) keeps this interval's max.
        MeterInterval copy = new MeterInterval();
        copy.m_Name = m_Name;
        copy.m_Min = m_Min;
        copy.m_Max = m_Max;
        copy.m_FillColor = m_FillColor;
        copy.m_LineColor = m_LineColor;
        copy.m_LineWidth = m_LineWidth;
        return copy;
    }
}
