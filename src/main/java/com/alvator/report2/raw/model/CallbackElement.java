package com.alvator.report2.raw.model;

import org.jdom.Element;

/**
 * An element rendered by a callback of the render engine, registered under the element's type
 * (such as "HTML"). An "HTML" callback element may be split across pages.
 */
public class CallbackElement extends RawElement
{
    public String getTagName()
    {
        return "callback";
    }

    public void copyAttrs(Element e)
    {
        if (m_Type != null)
        {
            e.setAttribute("type", m_Type);
        }
        super.copyAttrs(e);
    }

    public Object shallowCopy() throws InstantiationException, IllegalAccessException
    {
        CallbackElement that = (CallbackElement)super.shallowCopy();
        that.m_Type = m_Type;
        return that;
    }

    /**
     * @return the name of the callback that renders this element
     */
    public String getType()
    {
        return m_Type;
    }

    public void setType(String type)
    {
        m_Type = type;
    }

    public CallbackElement deepCopy()
    {
        CallbackElement that = new CallbackElement();
        copyInto(that);
        return that;
    }

    protected void copyInto(CallbackElement that)
    {
        super.copyInto(that);
        that.m_Type = m_Type;
    }

    protected String m_Type;
}

/** eof **/
