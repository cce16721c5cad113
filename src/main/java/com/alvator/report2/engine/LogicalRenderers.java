package com.alvator.report2.engine;

import com.alvator.arch.ElxLoggerJ;
import com.alvator.i18n.Name;
import com.alvator.report2.IRenderFactory;
import com.alvator.report2.RenderContainer;
import com.alvator.report2.RenderException;
import com.alvator.report2.logical.LogicalRenderContext;
import com.alvator.report2.logical.model.LogicalElement;
import com.alvator.report2.logical.model.Rectangle;
import com.alvator.report2.raw.model.RawElement;
import com.alvator.report2.raw.model.RawModelElement;

/**
 * Finds the logical renderer of a raw element and runs it, and the settings the renderers share.
 */
public class LogicalRenderers
{
    /**
     * The render context cache entry that holds the raw report rendered.
     */
    public static final String RAW_REPORT = "LogicalRenderers.RawReport";

    /**
     * The render context cache entry that holds the SectionWalker of the render.
     */
    public static final String SECTION_WALKER = "LogicalRenderers.SectionWalker";

    /**
     * Renders the raw element with the renderer the render factory maps its tag name to. An element
     * with no renderer renders nothing.
     */
    public static LogicalElement render(RawModelElement raw, LogicalRenderContext context, int left, int top) throws RenderException
    {
        IRenderFactory factory = RenderContainer.get(IRenderFactory.class);
        Object renderer = (factory != null) ? factory.getLogicalRenderer(raw.getTagName()) : null;
        if (!(renderer instanceof ILogicalRenderer))
        {
            m_Log.warn("No logical renderer for <" + raw.getTagName() + ">");
            return null;
        }
        return ((ILogicalRenderer)renderer).render(raw, context, left, top);
    }

    /**
     * Makes the rectangle of a raw element: its place in the body part, its border, padding and
     * background.
     */
    public static Rectangle newRectangle(RawElement raw, int left, int top)
    {
        Rectangle r = new Rectangle();
        r.setRaw(raw);
        r.setId(raw.getName());
        r.setLeft(left + raw.getX());
        r.setTop(top + raw.getY());
        r.setWidth(raw.getWidth());
        r.setHeight(raw.getHeight());
        r.setBorderStyle(raw.getBorderStyle());
        r.setBorderWidth(raw.getBorderWidth());
        r.setBorderColor(getString(raw, "BorderColor"));
        r.setBorderTop(raw.isBorderTop());
        r.setBorderLeft(raw.isBorderLeft());
        r.setBorderBottom(raw.isBorderBottom());
        r.setBorderRight(raw.isBorderRight());
        r.setPaddingTop(raw.getPaddingTop());
        r.setPaddingLeft(raw.getPaddingLeft());
        r.setPaddingBottom(raw.getPaddingBottom());
        r.setPaddingRight(raw.getPaddingRight());
        r.setBackgroundColor(getString(raw, RawModelElement.BACKGROUND_COLOR.getName()));
        r.setKeepTogether(isSet(raw, "KeepTogether"));
        return r;
    }

    /**
     * @return the element's style property as text, or null
     */
    public static String getString(RawModelElement raw, String name)
    {
        Object value = raw.getPropertyValue(new Name(name));
        return (value != null) ? value.toString() : null;
    }

    /**
     * @return the element's style property as a number, or the default when it has none
     */
    public static int getInt(RawModelElement raw, String name, int defaultValue)
    {
        Object value = raw.getPropertyValue(new Name(name));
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
                m_Log.warn("Property " + name + " is not a number: " + value);
            }
        }
        return defaultValue;
    }

    /**
     * @return true when the element's style property is true, "Yes" or "true"
     */
    public static boolean isSet(RawModelElement raw, String name)
    {
        Object value = raw.getPropertyValue(new Name(name));
        if (value instanceof Boolean)
        {
            return ((Boolean)value).booleanValue();
        }
        return (value != null) && ("Yes".equalsIgnoreCase(value.toString().trim()) || "true".equalsIgnoreCase(value.toString().trim()));
    }

    private LogicalRenderers()
    {
    }

    private static final ElxLoggerJ m_Log = ElxLoggerJ.getLogger(LogicalRenderers.class);
}
