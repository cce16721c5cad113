/*
 * Base for elements laid out in a band. It keeps the name, the rectangle and the grow and shrink
 * flags as fields, and reads border and padding through the styled-property lookup it inherits.
 * copyAttrs, shallowCopy and copyInto each handle these seven fields and also call the superclass
 * for the rest. Subclasses add their content and call copyInto from their own deepCopy.
 */
package com.alvator.report2.raw.model;

import org.jdom.Element;

/**
 * A named element placed in a band at a rectangle (x, y, width, height, in twips from the band's
 * top left corner), with a border and padding taken from its style.
 */
abstract public class RawElement extends RawModelElement
{
    public void copyAttrs(Element e)
    {
        if (m_Name != null)
        {
            e.setAttribute("name", m_Name);
        }
        e.setAttribute("x", Integer.toString(m_X));
        e.setAttribute("y", Integer.toString(m_Y));
        e.setAttribute("width", Integer.toString(m_Width));
        e.setAttribute("height", Integer.toString(m_Height));
        // The flags are written as "Yes" or "No", the same words the band uses for its own
        // can-grow and can-shrink.
        e.setAttribute("can-grow", m_Growable ? "Yes" : "No");
        e.setAttribute("can-shrink", m_Shrinkable ? "Yes" : "No");
        // The superclass attributes are added after this element's own, so they follow them on the
        // element.
        super.copyAttrs(e);
    }

    /**
     * Copies the name and rectangle; children and content are not copied.
     */
    public Object shallowCopy() throws InstantiationException, IllegalAccessException
    {
        // The superclass supplies the new instance and its own fields; only this class's seven
        // fields are set here.
        RawElement that = (RawElement)super.shallowCopy();
        that.m_Name = m_Name;
        that.m_X = m_X;
        that.m_Y = m_Y;
        that.m_Width = m_Width;
        that.m_Height = m_Height;
        that.m_Growable = m_Growable;
        that.m_Shrinkable = m_Shrinkable;
        return that;
    }

    public String toString()
    {
        // For example, an Image named logo prints as "image logo", and one without a name prints
        // as "image null".
        return getTagName() + " " + m_Name;
    }

    public String getName()
    {
        return m_Name;
    }

    public void setName(String name)
    {
        m_Name = name;
    }

    public int getX()
    {
        return m_X;
    }

    public void setX(int x)
    {
        m_X = x;
    }

    public int getY()
    {
        return m_Y;
    }

    public void setY(int y)
    {
        m_Y = y;
    }

    public int getWidth()
    {
        return m_Width;
    }

    public void setWidth(int width)
    {
        m_Width = width;
    }

    public int getHeight()
    {
        return m_Height;
    }

    public void setHeight(int height)
    {
        m_Height = height;
    }

    public boolean isGrowable()
    {
        return m_Growable;
    }

    public void setGrowable(boolean growable)
    {
        m_Growable = growable;
    }

    public boolean isShrinkable()
    {
        return m_Shrinkable;
    }

    public void setShrinkable(boolean shrinkable)
    {
        m_Shrinkable = shrinkable;
    }

    /**
     * @return the name of the border style, e.g. "None" or "Solid"
     */
    public String getBorderStyle()
    {
        // Border and padding are not fields of the element; they are read on each call through the
        // inherited property lookup.
        return getStringPropertyValue(BORDER_STYLE);
    }

    public int getBorderWidth()
    {
        return getIntPropertyValue(BORDER_WIDTH);
    }

    public boolean isBorderTop()
    {
        return getBooleanPropertyValue(BORDER_TOP);
    }

    public boolean isBorderLeft()
    {
        return getBooleanPropertyValue(BORDER_LEFT);
    }

    public boolean isBorderBottom()
    {
        return getBooleanPropertyValue(BORDER_BOTTOM);
    }

    public boolean isBorderRight()
    {
        return getBooleanPropertyValue(BORDER_RIGHT);
    }

    public int getPaddingTop()
    {
        return getIntPropertyValue(PADDING_TOP);
    }

    public int getPaddingLeft()
    {
        return getIntPropertyValue(PADDING_LEFT);
    }

    public int getPaddingBottom()
    {
        return getIntPropertyValue(PADDING_BOTTOM);
    }

    public int getPaddingRight()
    {
        return getIntPropertyValue(PADDING_RIGHT);
    }

    protected void copyInto(RawElement that)
    {
        // The superclass part is copied first; a subclass such as Image calls this from deepCopy
        // before copying its own content.
        super.copyInto(that);
        that.m_Name = m_Name;
        that.m_X = m_X;
        that.m_Y = m_Y;
        that.m_Width = m_Width;
        that.m_Height = m_Height;
        that.m_Growable = m_Growable;
        that.m_Shrinkable = m_Shrinkable;
    }

    protected String m_Name;
    protected int m_X;
    protected int m_Y;
    protected int m_Width;
    protected int m_Height;
    protected boolean m_Growable;
    protected boolean m_Shrinkable;
}

/** eof **/
