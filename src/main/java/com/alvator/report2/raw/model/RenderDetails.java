package com.alvator.report2.raw.model;

import org.jdom.Element;
import com.alvator.sax.IBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The settings a report gives the output of one MIME type, as parameters: for example "Paged" or
 * "Snap" for Excel, "Word2003" for RTF, "PrinterName" for printing. A flag is set when its value
 * is "Yes" or "true".
 */
public class RenderDetails implements IBean
{
    public static boolean isHidden(String name)
    {
        return false;
    }

    public RenderDetails()
    {
    }

    public String getTagName()
    {
        return "render-details";
    }

    public void loaded()
    {
        m_IsLoaded = true;
        for (Iterator i = m_Parameter.iterator(); i.hasNext(); )
        {
            ((IBean)i.next()).loaded();
        }
    }

    public void dispose()
    {
        if (m_Parameter != null)
        {
            for (Iterator i = m_Parameter.iterator(); i.hasNext(); )
            {
                ((IBean)i.next()).dispose();
            }
        }
        m_Parameter = null;
    }

    public void copyAttrs(Element e)
    {
        if (m_MimeType != null)
        {
            e.setAttribute("mime-type", m_MimeType);
        }
    }

    public Object shallowCopy() throws InstantiationException, IllegalAccessException
    {
        RenderDetails that = (RenderDetails)getClass().newInstance();
        that.m_MimeType = m_MimeType;
        return that;
    }

    public String getMimeType()
    {
        return m_MimeType;
    }

    public void setMimeType(String mimeType)
    {
        m_MimeType = mimeType;
    }

    /**
     * Returns the value of the first enabled parameter with this key, or null.
     */
    public String getParameterValue(String key)
    {
        for (Parameter p : m_Parameter)
        {
            if (p.isEnabled() && p.getKey() != null && p.getKey().equals(key))
            {
                return p.getValue();
            }
        }
        return null;
    }

    /**
     * Returns the value of the parameter, or the default when there is none.
     */
    public String getParameterValue(String key, String defaultValue)
    {
        String value = getParameterValue(key);
        return (value != null) ? value : defaultValue;
    }

    /**
     * @return true when the parameter's value is "Yes" or "true", in any case
     */
    public boolean isSet(String key)
    {
        String value = getParameterValue(key);
        return "Yes".equalsIgnoreCase(value) || "true".equalsIgnoreCase(value);
    }

    public void addParameter(Parameter value)
    {
        m_Parameter.add(value);
    }

    public Iterator<Parameter> getParameterIterator()
    {
        return m_Parameter.iterator();
    }

    public List<Parameter> getParameterList()
    {
        return m_Parameter;
    }

    public void setParameterList(List<Parameter> value)
    {
        m_Parameter = value;
    }

    public RenderDetails deepCopy()
    {
        RenderDetails that = new RenderDetails();
        copyInto(that);
        return that;
    }

    protected void copyInto(RenderDetails that)
    {
        that.m_MimeType = m_MimeType;
        that.m_Parameter = new ArrayList<Parameter>();
        for (Parameter p : m_Parameter)
        {
            that.addParameter(p.deepCopy());
        }
    }

    protected boolean m_IsLoaded;
    protected String m_MimeType;
    protected List<Parameter> m_Parameter = new ArrayList<Parameter>();
}

/** eof **/
