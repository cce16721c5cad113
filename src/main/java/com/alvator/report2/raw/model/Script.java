package com.alvator.report2.raw.model;

import org.jdom.Element;
import com.alvator.sax.IBean;

/**
 * JavaScript text of a report. The same bean serves several elements (function definitions,
 * on-render-begin, on-render-end), so its tag name is set by its owner.
 */
public class Script implements IBean
{
    public static boolean isHidden(String name)
    {
        return false;
    }

    public Script()
    {
    }

    public Script(String tagName, String text)
    {
        m_TagName = tagName;
        m_Text = text;
    }

    public String getTagName()
    {
        return m_TagName;
    }

    public void setTagName(String tagName)
    {
        m_TagName = tagName;
    }

    public void loaded()
    {
        m_IsLoaded = true;
    }

    public void dispose()
    {
    }

    /**
     * A script has no attributes: its text is the element's content.
     */
    public void copyAttrs(Element e)
    {
    }

    public Object shallowCopy() throws InstantiationException, IllegalAccessException
    {
        Script that = (Script)getClass().newInstance();
        that.m_TagName = m_TagName;
        that.m_Text = m_Text;
        return that;
    }

    public String getText()
    {
        return m_Text;
    }

    public void setText(String text)
    {
        m_Text = text;
    }

    public Script deepCopy()
    {
        return new Script(m_TagName, m_Text);
    }

    protected boolean m_IsLoaded;
    protected String m_TagName = "function-definitions";
    protected String m_Text;
}

/** eof **/
