package com.alvator.report2.physical.glint;

import com.alvator.glint.Color;
import com.alvator.glint.ColorManager;
import com.alvator.glint.GlintRenderContext;
import com.alvator.glint.GraphicsCodes;
import com.alvator.glint.IGlint;
import com.alvator.glint.Pen;
import com.alvator.report2.logical.model.LogicalElement;
import com.alvator.report2.logical.model.Rectangle;
import com.alvator.report2.RenderException;
import com.alvator.report2.physical.PhysicalRenderContext;
import com.alvator.report2.physical.renderer.IPhysicalRenderer;

/**
 * Draws a Rectangle: its background, then the elements it holds (which are placed in the same
 * space as the rectangle), then each border side that is switched on, with a pen of the border's
 * colour, width and style. A style of "None" or an unknown colour draws no border.
 */
public class RectRenderer extends BasicPhysicalRenderer implements GraphicsCodes
{
    private GlintFactory m_Factory;

    public void render(PhysicalRenderContext rc, LogicalElement element) throws RenderException
    {
        Rectangle rect = (Rectangle)element;
        IGlint glint = ((GlintRenderContext)rc).getGlint();
        int x = rect.getLeft();
        int y = rect.getTop();
        int w = rect.getWidth();
        int h = rect.getHeight();

        String background = rect.getBackgroundColor();
        if (background != null)
        {
            Color fill = ColorManager.lookup(background);
            if (fill != Color.NONE)
                glint.drawRect(new IGlint.PenId(0), glint.defineColor(fill), x, y, w, h);
        }

        for (LogicalElement child : rect.getLogicalElementList())
        {
            IPhysicalRenderer renderer = factory().getRenderer(child.getTagName());
            if (renderer != null)
                renderer.render(rc, child);
        }

        Color border = rect.getBorderColor() == null ? Color.NONE : ColorManager.lookup(rect.getBorderColor());
        if (border == Color.NONE || "None".equals(rect.getBorderStyle()))
            return;
        IGlint.PenId penId = glint.definePen(Pen.newInstance(border, rect.getBorderWidth(),
                penStyle(rect.getBorderStyle())));
        if (rect.isBorderTop() && rect.isBorderLeft() && rect.isBorderBottom() && rect.isBorderRight())
        {
            glint.drawRect(penId, new IGlint.ColorId(0), x, y, w, h);
            return;
        }
        if (rect.isBorderTop())
            glint.drawLine(penId, x, y, x + w, y);
        if (rect.isBorderRight())
            glint.drawLine(penId, x + w, y, x + w, y + h);
        if (rect.isBorderBottom())
            glint.drawLine(penId, x, y + h, x + w, y + h);
        if (rect.isBorderLeft())
            glint.drawLine(penId, x, y, x, y + h);
    }

    /**
     * The renderers of the held elements: a factory of its own, made on first use, since the
     * factory that holds this renderer makes it.
     */
    private GlintFactory factory()
    {
        if (m_Factory == null)
            m_Factory = new GlintFactory();
        return m_Factory;
    }

    /**
     * The Glint pen style of a BorderStyle name: Dashed and Dotted have their own, the rest are
     * solid.
     */
    static int penStyle(String borderStyle)
    {
        if ("Dashed".equals(borderStyle))
            return GLINT_PEN_DASH;
        if ("Dotted".equals(borderStyle))
            return GLINT_PEN_DOT;
        return GLINT_PEN_SOLID;
    }
}
