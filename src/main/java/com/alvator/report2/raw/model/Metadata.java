package com.alvator.report2.raw.model;

import org.jdom.Element;
import com.alvator.sax.IBean;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Descriptive entries of a report (such as author or title), by name, in the order they were set.
 * Each entry is written as an attribute of the metadata element.
 */
public class Metadata implements IBean
{
    public static boolean isHidden(String name)
    {
        return false;
    }

    public String getTagName()
    {
        return "metadata";
    }

    public void loaded()
    {
        m_IsLoaded = true;
    }

    public void dispose()
    {
    }

    public void copyAttrs(Element e)
    {
        for (Map.Entry<String, String> entry : m_Entries.entrySet())
        {
            e.setAttribute(entry.getKey(), entry.getValue());
        }
    }

    public Object shallowCopy() throws InstantiationException, IllegalAccessException
    {
        Metadata that = (Metadata)getClass().newInstance();
        that.m_Entries.putAll(m_Entries);
        return that;
    }

    public String getValue(String name)
    {
        return m_Entries.get(name);
    }

    /**
     * Sets an entry; a null value removes it.
     */
    public void setValue(String name, String value)
    {
        if (value == null)
        {
            m_Entries.remove(name);
        }
        else
        {
            m_Entries.put(name, value);
        }
    }

    /**
     * @return the live map of entries
     */
    public Map<String, String> getEntryMap()
    {
        return m_Entries;
    }

    public Metadata deepCopy()
    {
        Metadata that = new Metadata();
        that.m_Entries.putAll(m_Entries);
        return that;
    }

    protected boolean m_IsLoaded;
    protected Map<String, String> m_Entries = new LinkedHashMap<String, String>();
}

/** eof **/
