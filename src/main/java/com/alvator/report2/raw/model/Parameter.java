package com.alvator.report2.raw.model;

import org.jdom.Element;
import com.alvator.sax.IBean;

/**
 * A key and value pair, used for report parameters, data-source parameters, section-invocation
 * parameters and render details. A disabled parameter is kept but not applied.
 */
public class Parameter implements IBean
{
    public static boolean isHidden(String name)
    {
        return false;
    }

    public Parameter()
    {
    }

    public Parameter(String key, String value)
    {
        m_Key = key;
        m_Value = value;
    }

    public String getTagName()
    {
        return "parameter";
    }

    public void loaded()
    {
        m_IsLoaded = true;
    }

    public void dispose()
    {
    }

    /**
     * Key and value are written when set; enabled is always written, as "Yes" or "No".
     */
    public void copyAttrs(Element e)
    {
        if (m_Key != null)
        {
            e.setAttribute("key", m_Key);
        }
        if (m_Value != null)
        {
            e.setAttribute("value", m_Value);
        }
        e.setAttribute("enabled", isEnabled() ? "Yes" : "No");
    }

    public Object shallowCopy() throws InstantiationException, IllegalAccessException
    {
        Parameter that = (Parameter)getClass().newInstance();
        that.m_Key = m_Key;
        that.m_Value = m_Value;
        that.m_Enabled = m_Enabled;
        return that;
    }

    public String toString()
    {
        return m_Key + "=" + m_Value;
    }

    public String getKey()
    {
        return m_Key;
    }

    public void setKey(String key)
    {
        m_Key = key;
    }

    public String getValue()
    {
        return m_Value;
    }

    public void setValue(String value)
    {
        m_Value = value;
    }

    /**
     * A null enabled flag counts as disabled.
     */
    public boolean isEnabled()
    {
        return Boolean.TRUE.equals(m_Enabled);
    }

    public void setEnabled(boolean enabled)
    {
        m_Enabled = Boolean.valueOf(enabled);
    }

    public void setEnabled(Boolean enabled)
    {
        m_Enabled = enabled;
    }

    public Parameter deepCopy()
    {
        Parameter that = new Parameter();
        copyInto(that);
        return that;
    }

    protected void copyInto(Parameter that)
    {
        that.m_Key = m_Key;
        that.m_Value = m_Value;
        that.m_Enabled = m_Enabled;
    }

    protected boolean m_IsLoaded;
    protected String m_Key;
    protected String m_Value;
    /**
     * A parameter is enabled unless it says otherwise.
     */
    protected Boolean m_Enabled = Boolean.TRUE;
}

/** eof **/
