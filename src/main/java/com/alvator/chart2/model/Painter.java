/*
 * Holds a fill style of pattern, colour and an enabled flag, defaulting to None, rgb(0,0,0) and
 * TRUE. The values leave the object three ways: copyAttrs writes them onto a JDOM element,
 * shallowCopy builds a new instance of the runtime class, and deepCopy with copyInto fills a new
 * Painter. loaded only records that loading happened, and dispose does nothing.
 */
package com.alvator.chart2.model;

import com.alvator.arch.ElxLoggerJ;
import org.jdom.Element;
import com.alvator.sax.IBean;

public class Painter implements IBean
{
    /**
     * One logger shared by all instances and used by the static log helpers.
     */
    private static ElxLoggerJ m_Log = ElxLoggerJ.getLogger(Painter.class);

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
        return "painter";
    }
    public void loaded() 
    {
        m_IsLoaded = true;
    }
    public void dispose()
    {
    }
    /**
     * Each attribute is written only when non-null; enabled comes out as Yes or No, the same text
     * PainterSAXOut uses.
     */
    public void copyAttrs( Element elem )
    {
        if (m_Pattern != null)
            elem.setAttribute("pattern" , m_Pattern);
        if (m_Color != null)
            elem.setAttribute("color" , m_Color);
        if (m_Enabled != null)
            elem.setAttribute("enabled" , m_Enabled ? "Yes" : "No");
    }
    /**
     * Uses getClass().newInstance(), so a subclass copy keeps the subclass type, which then needs
     * an accessible no-argument constructor; otherwise the declared exceptions are thrown.
     */
    public Object shallowCopy() throws InstantiationException, IllegalAccessException
    {
        Painter obj = (Painter) getClass().newInstance();     
        
        // Copy values
        obj.m_Pattern = m_Pattern;
        obj.m_Color = m_Color;
        obj.m_Enabled = m_Enabled;
        
        return obj;
    }    
    
    
    protected String           m_Pattern = "None"; 
    protected String           m_Color = "rgb(0,0,0)"; 
    /**
     * A Boolean rather than a boolean, so it can be null, in which case copyAttrs and
     * PainterSAXOut leave the enabled attribute out.
     */
    protected Boolean          m_Enabled = Boolean.TRUE; 

    ////////////////////////////////////////////////////////////////////////////
    // Property Pattern
    ////////////////////////////////////////////////////////////////////////////
    public String getPattern()
    {
        return m_Pattern;
    }
    public void setPattern( String val )
    {
        m_Pattern = val;
    }
    ////////////////////////////////////////////////////////////////////////////
    // Property Color
    ////////////////////////////////////////////////////////////////////////////
    public String getColor()
    {
        return m_Color;
    }
    public void setColor( String val )
    {
        m_Color = val;
    }
    ////////////////////////////////////////////////////////////////////////////
    // Property Enabled
    ////////////////////////////////////////////////////////////////////////////
    public Boolean isEnabled()
    {
        return m_Enabled;
    }
    public void setEnabled( Boolean val )
    {
        m_Enabled = val;
    }
    /**
     * Always builds a plain Painter, even when called on a subclass, and copies the three fields
     * through copyInto.
     */
    public Painter deepCopy()
    {
        Painter copy = new Painter();
        copyInto( copy );
        return copy;
    }
    protected void copyInto( Painter copy )
    {
        copy.m_Pattern = m_Pattern; 
        copy.m_Color = m_Color;
        copy.m_Enabled = m_Enabled; 
    }
}
