package com.alvator.report2.raw.model;

import org.jdom.Element;
import com.alvator.sax.IBean;

/**
 * Where an element's value comes from. The type says which members apply:
 * <UL>
 * <LI>"Field": the field of a data source's current record</LI>
 * <LI>"Operation": an operation (sum, count...) over a field, for the whole data ("All") or the
 * current group ("Group"), optionally as a running value</LI>
 * <LI>"Script": the text, evaluated as JavaScript</LI>
 * <LI>"URL": the content at the URL, read as "Text", "Image" or "Glint" by its URL type</LI>
 * <LI>"Literal": the text itself</LI>
 * </UL>
 */
public class ControlSource implements IBean
{
    public static boolean isHidden(String name)
    {
        return false;
    }

    public String getTagName()
    {
        return "control-source";
    }

    public void loaded()
    {
        m_IsLoaded = true;
    }

    public void dispose()
    {
    }

    /**
     * Set members are written as attributes; the running-value flag only when set. The text is the
     * element's content, not an attribute.
     */
    public void copyAttrs(Element e)
    {
        if (m_Type != null)
        {
            e.setAttribute("type", m_Type);
        }
        if (m_DataSource != null)
        {
            e.setAttribute("data-source", m_DataSource);
        }
        if (m_Field != null)
        {
            e.setAttribute("field", m_Field);
        }
        if (m_Operation != null)
        {
            e.setAttribute("operation", m_Operation);
        }
        if (m_Range != null)
        {
            e.setAttribute("range", m_Range);
        }
        if (m_RunningValue)
        {
            e.setAttribute("running-value", "Yes");
        }
        if (m_URL != null)
        {
            e.setAttribute("url", m_URL);
        }
        if (m_URLType != null)
        {
            e.setAttribute("url-type", m_URLType);
        }
    }

    public Object shallowCopy() throws InstantiationException, IllegalAccessException
    {
        ControlSource that = (ControlSource)getClass().newInstance();
        copyInto(that);
        return that;
    }

    public String getType()
    {
        return m_Type;
    }

    public void setType(String type)
    {
        m_Type = type;
    }

    public String getDataSource()
    {
        return m_DataSource;
    }

    public void setDataSource(String dataSource)
    {
        m_DataSource = dataSource;
    }

    public String getField()
    {
        return m_Field;
    }

    public void setField(String field)
    {
        m_Field = field;
    }

    public String getOperation()
    {
        return m_Operation;
    }

    public void setOperation(String operation)
    {
        m_Operation = operation;
    }

    /**
     * @return "All" or "Group"
     */
    public String getRange()
    {
        return m_Range;
    }

    public void setRange(String range)
    {
        m_Range = range;
    }

    public boolean isRunningValue()
    {
        return m_RunningValue;
    }

    public void setRunningValue(boolean runningValue)
    {
        m_RunningValue = runningValue;
    }

    public String getText()
    {
        return m_Text;
    }

    public void setText(String text)
    {
        m_Text = text;
    }

    public String getURL()
    {
        return m_URL;
    }

    public void setURL(String url)
    {
        m_URL = url;
    }

    /**
     * @return "Text", "Image" or "Glint"
     */
    public String getURLType()
    {
        return m_URLType;
    }

    public void setURLType(String urlType)
    {
        m_URLType = urlType;
    }

    public ControlSource deepCopy()
    {
        ControlSource that = new ControlSource();
        copyInto(that);
        return that;
    }

    protected void copyInto(ControlSource that)
    {
        that.m_Type = m_Type;
        that.m_DataSource = m_DataSource;
        that.m_Field = m_Field;
        that.m_Operation = m_Operation;
        that.m_Range = m_Range;
        that.m_RunningValue = m_RunningValue;
        that.m_Text = m_Text;
        that.m_URL = m_URL;
        that.m_URLType = m_URLType;
    }

    protected boolean m_IsLoaded;
    protected String m_Type;
    protected String m_DataSource;
    protected String m_Field;
    protected String m_Operation;
    protected String m_Range;
    protected boolean m_RunningValue;
    protected String m_Text;
    protected String m_URL;
    protected String m_URLType;
}

/** eof **/
