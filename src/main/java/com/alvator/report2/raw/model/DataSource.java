package com.alvator.report2.raw.model;

import org.jdom.Element;
import com.alvator.sax.IBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A report's named reference to a data source of the repository, with the values the report gives
 * that data source's parameters.
 */
public class DataSource implements IBean
{
    public static boolean isHidden(String name)
    {
        return false;
    }

    public String getTagName()
    {
        return "data-source";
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
        if (m_Name != null)
        {
            e.setAttribute("name", m_Name);
        }
        if (m_DataSourceName != null)
        {
            e.setAttribute("source", m_DataSourceName);
        }
    }

    /**
     * Copies the names; the parameters are not copied.
     */
    public Object shallowCopy() throws InstantiationException, IllegalAccessException
    {
        DataSource that = (DataSource)getClass().newInstance();
        that.m_Name = m_Name;
        that.m_DataSourceName = m_DataSourceName;
        return that;
    }

    public String toString()
    {
        return m_Name;
    }

    /**
     * @return the name the report's sections use for this data source
     */
    public String getName()
    {
        return m_Name;
    }

    public void setName(String name)
    {
        m_Name = name;
    }

    /**
     * @return the repository name of the data source read
     */
    public String getDataSourceName()
    {
        return m_DataSourceName;
    }

    public void setDataSourceName(String dataSourceName)
    {
        m_DataSourceName = dataSourceName;
    }

    /**
     * Returns the first parameter with this key, or null. A null key matches nothing.
     */
    public Parameter getParameter(String key)
    {
        if (key == null)
        {
            return null;
        }
        for (Parameter p : m_Parameter)
        {
            if (key.equals(p.getKey()))
            {
                return p;
            }
        }
        return null;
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

    public DataSource deepCopy()
    {
        DataSource that = new DataSource();
        copyInto(that);
        return that;
    }

    protected void copyInto(DataSource that)
    {
        that.m_Name = m_Name;
        that.m_DataSourceName = m_DataSourceName;
        that.m_Parameter = new ArrayList<Parameter>();
        for (Parameter p : m_Parameter)
        {
            that.addParameter(p.deepCopy());
        }
    }

    protected boolean m_IsLoaded;
    protected String m_Name;
    protected String m_DataSourceName;
    protected List<Parameter> m_Parameter = new ArrayList<Parameter>();
}

/** eof **/
