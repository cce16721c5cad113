package com.alvator.report2.raw.model;

import com.alvator.i18n.Name;
import com.alvator.property.PropertyHolder;

/**
 * The base of every element of a report's body: the bands of a section and the elements placed
 * in them. An element inherits its resource provider, and its inherited style properties, from
 * the element that holds it.
 */
abstract public class RawModelElement extends StyledElement implements PropertyHolder
{
    /** Style property: the width of the border, in twips. */
    public static final Name BORDER_WIDTH = new Name("BorderWidth");

    /** Style property: the border's style, a BorderStyle name such as "None" or "Solid". */
    public static final Name BORDER_STYLE = new Name("BorderStyle");

    /** Style properties: whether the border is drawn on each side. */
    public static final Name BORDER_TOP = new Name("BorderTop");
    public static final Name BORDER_LEFT = new Name("BorderLeft");
    public static final Name BORDER_BOTTOM = new Name("BorderBottom");
    public static final Name BORDER_RIGHT = new Name("BorderRight");

    /** Style properties: the space between the border and the content, in twips. */
    public static final Name PADDING_TOP = new Name("PaddingTop");
    public static final Name PADDING_LEFT = new Name("PaddingLeft");
    public static final Name PADDING_BOTTOM = new Name("PaddingBottom");
    public static final Name PADDING_RIGHT = new Name("PaddingRight");

    /** Style property: the background colour, as "#rrggbb". */
    public static final Name BACKGROUND_COLOR = new Name("BackgroundColor");

    /** Style property: "Top", "Center" or "Bottom". */
    public static final Name VERTICAL_ALIGN = new Name("VerticalAlign");

    /**
     * @return the element that holds this one, or null
     */
    public StyledElement getParent()
    {
        return m_Parent;
    }

    /**
     * The holder sets itself as the parent when the element is added to it.
     */
    public void setParent(StyledElement parent)
    {
        m_Parent = parent;
    }

    public IStyledElement getParentStyledElement()
    {
        return m_Parent;
    }

    /**
     * @return the holder's resource provider, or null when the element is not held
     */
    public IResourceProvider getResourceProvider()
    {
        return (m_Parent != null) ? m_Parent.getResourceProvider() : null;
    }

    /**
     * @return the height in twips
     */
    abstract public int getHeight();

    /**
     * @return true if the element may grow to fit its content
     */
    abstract public boolean isGrowable();

    /**
     * @return true if the element may shrink to fit its content
     */
    abstract public boolean isShrinkable();

    /**
     * Reads a style property as an integer: a number, or text holding one. A missing or
     * unreadable value gives 0.
     */
    protected int getIntPropertyValue(Name name)
    {
        Object value = getPropertyValue(name);
        if (value instanceof Number)
        {
            return ((Number)value).intValue();
        }
        if (value != null)
        {
            try
            {
                return Integer.parseInt(value.toString().trim());
            }
            catch (NumberFormatException e)
            {
                logError("Property " + name.getName() + " is not a number: " + value);
            }
        }
        return 0;
    }

    /**
     * Reads a style property as a flag: a Boolean, or the text "Yes" or "true". A missing value
     * gives false.
     */
    protected boolean getBooleanPropertyValue(Name name)
    {
        Object value = getPropertyValue(name);
        if (value instanceof Boolean)
        {
            return ((Boolean)value).booleanValue();
        }
        return (value != null)
            && ("Yes".equalsIgnoreCase(value.toString()) || "true".equalsIgnoreCase(value.toString()));
    }

    /**
     * Reads a style property as text, or null.
     */
    protected String getStringPropertyValue(Name name)
    {
        Object value = getPropertyValue(name);
        return (value != null) ? value.toString() : null;
    }

    /**
     * The parent is not copied: the holder of the copy sets it.
     */
    protected void copyInto(RawModelElement that)
    {
        super.copyInto(that);
    }

    /** The holder of this element. */
    protected transient StyledElement m_Parent;
}

/** eof **/
