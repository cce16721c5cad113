/*
 * Holds a meter's display settings: a value range, a unit, value and needle colours, and an
 * ordered list of MeterInterval children. Lifecycle calls fan out to the children: loaded runs
 * after the superclass, and dispose runs before the list is dropped. copyAttrs writes the scalar
 * settings onto a JDOM element, and shallowCopy copies only the scalar fields. deepCopy rebuilds
 * the interval list from per-interval deep copies, so only the deep copy is independent of the
 * original's intervals.
 */
package com.alvator.chart2.model;

import org.jdom.Element;
import com.alvator.sax.IBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class MeterUi extends AbstractUi implements IBean
{
    /**
     * Returns false for every path.
     */
    public static boolean isHidden( String path )
    {
        return false;
    }
    
    public MeterUi()
    {
    }
    public String getTagName()
    {
        return "meter-ui";
    }
    /**
     * The superclass's loaded runs first, then each interval's, in list order.
     */
    public void loaded() 
    {
        super.loaded();

        for( Iterator iter = m_Interval.iterator(); iter.hasNext(); )
        {
            IBean child = (IBean) iter.next();
        
            child.loaded();
        }   
    }
    /**
     * Disposes each interval, then drops the list. The null check lets dispose run twice, but
     * afterwards m_Interval is null, so loaded and the interval accessors must not be called on
     * this instance again.
     */
    public void dispose()
    {
        if( m_Interval != null )
        {
            for( Iterator<MeterInterval> iter = m_Interval.iterator(); iter.hasNext(); )
            {
                IBean child = iter.next();
            
                child.dispose();
            }   
        }
        m_Interval = null;
    }
    /**
     * Unit and the two colours are written only when non-null, before the superclass adds its own
     * attributes; the range bounds and intervals are not written here.
     */
    public void copyAttrs( Element elem )
    {
        if (m_Unit != null)
            elem.setAttribute("unit" , m_Unit);
        if (m_ValueColor != null)
            elem.setAttribute("value-color" , m_ValueColor);
        if (m_NeedleColor != null)
            elem.setAttribute("needle-color" , m_NeedleColor);
        super.copyAttrs(elem);
    }
    /**
     * Only the five scalar fields are copied here; the copy's interval list is not set by this
     * method.
     */
    public Object shallowCopy() throws InstantiationException, IllegalAccessException
    {
        MeterUi obj = (MeterUi) super.shallowCopy();     
        
        // Copy values
        obj.m_RangeMin = m_RangeMin;
        obj.m_RangeMax = m_RangeMax;
        obj.m_Unit = m_Unit;
        obj.m_ValueColor = m_ValueColor;
        obj.m_NeedleColor = m_NeedleColor;
        
        return obj;
    }    
    
    public static final String TYPE_PIE_ENDING = "Meter-Pie-Ending";
    public static final String TYPE_FULL_CIRCLE = "Meter-Full-Circle";
    public static final String TYPE_HALF_CHORD = "Meter-Half-Chord";
    public static final String TYPE_THERMOMETER = "Meter-Thermometer";

    /**
     * Registers the new object as the parent's meter UI, so parent must not be null. The fields
     * keep their plain defaults (0, 0 and nulls) until init is called.
     */
    public MeterUi( MeterType parent )
    {
        parent.setMeterUi( this );
    }
    /**
     * Sets the default range 0 to 100 and the colour names Black and Green; the unit and the
     * intervals are left as they are.
     */
    public void init() 
    {
        m_RangeMin = 0;
        m_RangeMax = 100;
        m_ValueColor = "Black";
        m_NeedleColor = "Green";
    }
    ////////////////////////////////////////////////////////////////////////////
    // Interval property
    ////////////////////////////////////////////////////////////////////////////
    public void addInterval( MeterInterval interval )
    { 
        m_Interval.add( interval );
    }
    /**
     * index must be between 0 and getIntervalCount() inclusive, otherwise ArrayList throws
     * IndexOutOfBoundsException; later intervals shift up by one.
     */
    public void addInterval( int index, MeterInterval interval )
    { 
        m_Interval.add( index, interval );
    }
    public void addAllIntervals( Collection<MeterInterval> c )
    { 
        m_Interval.addAll( c );
    }    
    /**
     * Returns -1 when no equal interval is in the list.
     */
    public int indexOfInterval( MeterInterval interval )
    {
        return m_Interval.indexOf( interval );
    }
    /**
     * Removes only the first interval equal to the argument; nothing changes when it is absent.
     */
    public void removeInterval( MeterInterval interval )
    {
        m_Interval.remove( interval );
    } 
    public void removeAllIntervals( Collection c )
    {
        m_Interval.removeAll( c );
    } 
    public void removeAllIntervals()
    {
        m_Interval.clear();
    } 
    public MeterInterval getInterval( int index )
    {
        return m_Interval.get( index );
    }
    public int getIntervalCount()
    {
        return m_Interval.size();
    }
    public Iterator<MeterInterval> getIntervalIterator()
    {
        return m_Interval.iterator();
    }  
    /**
     * Returns the live list, so changes made through it change this object.
     */
    public List<MeterInterval> getIntervalList()
    {
        return m_Interval;
    }
    /**
     * Stores the caller's list itself rather than a copy, so later changes on either side are seen
     * by both.
     */
    public void setIntervalList( List<MeterInterval> children )
    {
        m_Interval = children;
    }
    ////////////////////////////////////////////////////////////////////////////
    // Property RangeMin
    ////////////////////////////////////////////////////////////////////////////
    public double getRangeMin()
    {
        return m_RangeMin;
    }
    public void setRangeMin( double rangeMin )
    {
        m_RangeMin = rangeMin;
    }    
    ////////////////////////////////////////////////////////////////////////////
    // Property RangeMax
    ////////////////////////////////////////////////////////////////////////////
    public double getRangeMax()
    {
        return m_RangeMax;
    }
    public void setRangeMax( double rangeMax )
    {
        m_RangeMax = rangeMax;
    }     
    ////////////////////////////////////////////////////////////////////////////
    // Property Unit
    ////////////////////////////////////////////////////////////////////////////
    public String getUnit()
    {
        return m_Unit;
    }
    public void setUnit( String unit )
    {
        m_Unit = unit;
    }        
    ////////////////////////////////////////////////////////////////////////////
    // Property ValueColor
    ////////////////////////////////////////////////////////////////////////////
    public String getValueColor()
    {
        return m_ValueColor;
    }
    public void setValueColor( String color )
    {
        m_ValueColor = color;
    }           
    ////////////////////////////////////////////////////////////////////////////
    // Property NeedleColor
    ////////////////////////////////////////////////////////////////////////////
    public String getNeedleColor()
    {
        return m_NeedleColor;
    }
    public void setNeedleColor( String color )
    {
        m_NeedleColor = color;
    }           
    /**
     * Starts empty and keeps insertion order; copyInto gives a copy a fresh list, and dispose sets
     * this one to null.
     */
    protected List<MeterInterval> m_Interval = new ArrayList<MeterInterval>(); 
    protected double           m_RangeMin;
    protected double           m_RangeMax;
    protected String           m_Unit;
    protected String           m_ValueColor;
    protected String           m_NeedleColor;
    
    /**
     * Uses the no-argument constructor, so the copy is not registered with any MeterType parent.
     */
    public MeterUi deepCopy()
    {
        MeterUi copy = new MeterUi();
        copyInto( copy );
        return copy;
    }
    /**
     * Strings and doubles carry over as they are, while each interval gets its own deep copy in a
     * fresh list. Changing an interval in the copy therefore leaves the original's intervals
     * unchanged.
     */
    protected void copyInto( MeterUi copy )
    {
        super.copyInto( copy );
        copy.m_RangeMin = m_RangeMin;
        copy.m_RangeMax = m_RangeMax;
        copy.m_Unit = m_Unit;
        copy.m_ValueColor = m_ValueColor;
        copy.m_NeedleColor = m_NeedleColor;       
        copy.m_Interval = new ArrayList<MeterInterval>();
        
        for( MeterInterval interval : m_Interval )
            copy.addInterval( interval.deepCopy() );
    }
}
