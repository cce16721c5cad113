package com.alvator.report2.raw.model;

/**
 * A rich-text element showing the RTF text its control source gives, drawn onto a background
 * filled with its style's background colour.
 */
public class RTF extends RawElement implements ISplittableElement
{
    public String getTagName()
    {
        return "rtf";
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
     * @return the background colour from the style, as "#rrggbb", or null
     */
    public String getBackgroundColor()
    {
        return getStringPropertyValue(BACKGROUND_COLOR);
    }

    public RTF deepCopy()
    {
        RTF that = new RTF();
        copyInto(that);
        return that;
    }

    protected void copyInto(RTF that)
    {
        super.copyInto(that);
        if (m_ControlSource != null)
        {
            that.m_ControlSource = m_ControlSource.deepCopy();
        }
    }

    protected ControlSource m_ControlSource;
}

/** eof **/
