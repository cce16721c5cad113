/*
 * Holds line stroke settings of width, cap, join and miter limit, with defaults 1, 2, 0 and 10.
 * The values leave the object through copyAttrs onto a JDOM element, through shallowCopy into a
 * new instance of the runtime class, and through deepCopy and copyInto into a new Stroke. Every
 * field is a primitive, so copies share nothing with the source. loaded only sets a flag, and
 * dispose does nothing.
 */
package com.alvator.chart2.model;

import com.alvator.arch.ElxLoggerJ;
import org.jdom.Element;
import com.alvator.sax.IBean;

public class Stroke implements IBean
{
    private static ElxLoggerJ m_Log = ElxLoggerJ.getLogger(Stroke.class);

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
    
    
    /**
     * Capitalised Stroke, the same tag StrokeSAXOut returns.
     */
    public String getTagName()
    {
        return "Stroke";
    }
    public void loaded() 
    {
        m_IsLoaded = true;
    }
    public void dispose()
    {
    }
    /**
     * All four attributes are always written because the fields are primitives. The floats use
     * Float.toString, so the default width becomes 1.0 and the miter limit 10.0, and the join
     * value is written under the attribute name type.
     */
    public void copyAttrs( Element elem )
    {
        elem.setAttribute("width" , Float.toString(m_Width));
        elem.setAttribute("cap" , Integer.toString(m_Cap));
        elem.setAttribute("type" , Integer.toString(m_Join));
        elem.setAttribute("miter-limit" , Float.toString(m_MiterLimit));
    }
    /**
     * Copies through getClass().newInstance(), so a subclass keeps its type and needs an
     * accessible no-argument constructor.
     */
    public Object shallowCopy() throws InstantiationException, IllegalAccessException
    {
        Stroke obj = (Stroke) getClass().newInstance();     
        
        // Copy values
        obj.m_Width = m_Width;
        obj.m_Cap = m_Cap;
        obj.m_Join = m_Join;
        obj.m_MiterLimit = m_MiterLimit;
        
        return obj;
    }    
    
    
    protected float            m_Width = 1;
    protected int              m_Cap = 2; 
    protected int              m_Join = 0; 
    protected float            m_MiterLimit = 10f; 

    ////////////////////////////////////////////////////////////////////////////
    // Property Width
    ////////////////////////////////////////////////////////////////////////////
    public float getWidth()
    {
        return m_Width;
    }
    public void setWidth( float val )
    {
        m_Width = val;
    }
    ////////////////////////////////////////////////////////////////////////////
    // Property Cap
    ////////////////////////////////////////////////////////////////////////////
    public int getCap()
    {
        return m_Cap;
    }
    public void setCap( int val )
    {
        m_Cap = val;
    }
    ////////////////////////////////////////////////////////////////////////////
    // Property Join
    ////////////////////////////////////////////////////////////////////////////
    public int getJoin()
    {
        return m_Join;
    }
    public void setJoin( int val )
    {
        m_Join = val;
    }
    ////////////////////////////////////////////////////////////////////////////
    // Property MiterLimit
    ////////////////////////////////////////////////////////////////////////////
    public float getMiterLimit()
    {
        return m_MiterLimit;
    }
    public void setMiterLimit( float val )
    {
        m_MiterLimit = val;
    }
    /**
     * Always returns a plain Stroke, whatever the runtime class is, filled through copyInto.
     */
    public Stroke deepCopy()
    {
        Stroke copy = new Stroke();
        copyInto( copy );
        return copy;
    }
    protected void copyInto( Stroke copy )
    {
        copy.m_Width = m_Width; 
        copy.m_Cap = m_Cap; 
        copy.m_Join = m_Join; 
        copy.m_MiterLimit = m_MiterLimit; 
    }
}
