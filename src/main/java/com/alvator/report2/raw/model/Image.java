/*
 * Image element whose own state is just its control source. Loading, disposal and deep copy each
 * pass on to that control source when one is set.
 */
package com.alvator.report2.raw.model;

/**
 * An image element showing the image its control source gives (a URL, a script or a field).
 */
public class Image extends RawElement
{
    public String getTagName()
    {
        return "image";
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
        // Clearing the reference after disposal means a later dispose skips the source and
        // getControlSource returns null.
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

    public Image deepCopy()
    {
        Image that = new Image();
        copyInto(that);
        return that;
    }

    protected void copyInto(Image that)
    {
        super.copyInto(that);
        if (m_ControlSource != null)
        {
            // The copy gets its own deep copy of the control source rather than sharing this one;
            // with no source, the new Image's field stays null.
            that.m_ControlSource = m_ControlSource.deepCopy();
        }
    }

    protected ControlSource m_ControlSource;
}

/** eof **/
