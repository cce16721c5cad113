/*
 * Holds a placement made of position, anchor and pivot strings plus an integer angle; the strings
 * start null and the angle 0. copyAttrs writes the values onto a JDOM element, and shallowCopy
 * makes an instance of the runtime class with the same values. deepCopy with copyInto fills a new
 * Position. Every field is a String or an int, so neither copy shares anything mutable with the
 * source.
 */
package com.alvator.chart2.model;

import com.alvator.arch.ElxLoggerJ;
import org.jdom.Element;
import com.alvator.sax.IBean;

public class Position implements IBean
{
    private static ElxLoggerJ m_Log = ElxLoggerJ.getLogger(Position.class);

    /**
     * Becomes true once loaded is called; nothing in this class resets it.
     */
    protected boolean m_IsLoaded;
    
    protected static void logError( String msg )
    {
        m_Log.error( msg );
    } 
    protected static void logError( String msg, Throwable ex  )
    {
        m_Log.error( msg, ex );
    }     
    protected static void logInfo( String msg )
    {
        m_Log.info( msg );
    }      
        
    public static boolean isHidden( String path )
    {
        return false;
    }
    
    
    public String getTagName()
    {
        return "position";
    }
    public void loaded() 
    {
        m_IsLoaded = true;
    }
    public void dispose()
    {
    }
    /**
     * The position goes out under the attribute name pos. The strings are written only when
     * non-null, while angle is always written, so a fresh Position produces just angle="0".
     */
    public void copyAttrs( Element elem )
    {
        if (m_Position != null)
            elem.setAttribute("pos" , m_Position);
        if (m_Anchor != null)
            elem.setAttribute("anchor" , m_Anchor);
        if (m_Pivot != null)
            elem.setAttribute("pivot" , m_Pivot);
        elem.setAttribute("angle" , Integer.toString(m_Angle));
    }
    /**
     * getClass().newInstance() keeps the runtime class of a subclass, which needs an accessible
     * no-argument constructor.
     */
    public Object shallowCopy() throws InstantiationException, IllegalAccessException
    {
        Position obj = (Position) getClass().newInstance();     
        
        // Copy values
        obj.m_Position = m_Position;
        obj.m_Anchor = m_Anchor;
        obj.m_Pivot = m_Pivot;
        obj.m_Angle = m_Angle;
        
        return obj;
    }    
    
    
    protected String           m_Position; 
    protected String           m_Anchor; 
    protected String           m_Pivot; 
    /**
     * An int, so it cannot be null, and copyAttrs and PositionSAXOut always write it.
     */
    protected int              m_Angle; 

    ////////////////////////////////////////////////////////////////////////////
    // Property Position
    ////////////////////////////////////////////////////////////////////////////
    public String getPosition()
    {
        return m_Position;
    }
    public void setPosition( String val )
    {
        m_Position = val;
    }
    ////////////////////////////////////////////////////////////////////////////
    // Property Anchor
    ////////////////////////////////////////////////////////////////////////////
    public String getAnchor()
    {
        return m_Anchor;
    }
    public void setAnchor( String val )
    {
        m_Anchor = val;
    }
    ////////////////////////////////////////////////////////////////////////////
    // Property Pivot
    ////////////////////////////////////////////////////////////////////////////
    public String getPivot()
    {
        return m_Pivot;
    }
    public void setPivot( String val )
    {
        m_Pivot = val;
    }
    ////////////////////////////////////////////////////////////////////////////
    // Property Angle
    ////////////////////////////////////////////////////////////////////////////
    public int getAngle()
    {
        return m_Angle;
    }
    public void setAngle( int val )
    {
        m_Angle = val;
    }      
    /**
     * Always returns a plain Position, unlike shallowCopy, which follows the runtime class.
     */
    public Position deepCopy()
    {
        Position copy = new Position();
        copyInto( copy );
        return copy;
    }
    protected void copyInto( Position copy )
    {
        copy.m_Position = m_Position; 
        copy.m_Anchor = m_Anchor; 
        copy.m_Pivot = m_Pivot; 
        copy.m_Angle = m_Angle; 
    }
}
