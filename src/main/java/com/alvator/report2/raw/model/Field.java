/*
 * A text element whose value comes from an attached ControlSource. Loading, disposal and deep copy
 * all pass through to that source. The vertical alignment is read from the element's style.
 */
package com.alvator.report2.raw.model;

/**
 * A text element showing the value of its control source.
 */
public class Field extends RawElement
{
    public String getTagName()
    {
        return "field";
    }

    public void loaded()
    {
        super.loaded();
        if (m_ControlSource != null)
        {
            m_ControlSource.loaded();
        }
    }

    public void dispose()
    {
        if (m_ControlSource != null)
        {
            m_ControlSource.dispose();
        }
        m_ControlSource = null;
    }

    public ControlSource getControlSource()
    {
        return m_ControlSource;
    }

    public void setControlSource(ControlSource controlSource)
    {
        m_ControlSource = controlSource;
    }

    /**
     * @return "Top", "Center" or "Bottom" from the style; "Top" when the style gives none
     */
    public String getVerticalAlign()
    {
        String value = getStringPropertyValue(VERTICAL_ALIGN);
        // If the style gives no value, the result falls back to "Top".
        return (value != null) ? value : "Top";
    }

    public Field deepCopy()
    {
        Field that = new Field();
        copyInto(that);
        return that;
    }

    protected void copyInto(Field that)
    {
        super.copyInto(that);
        // The copy gets its own ControlSource, so changing it leaves this field unchanged. A null
        // source stays null in the copy.
        if (m_ControlSource != null)
        {
            that.m_ControlSource = m_ControlSource.deepCopy();
        }
    }

    protected ControlSource m_ControlSource;
}

/** eof **/
