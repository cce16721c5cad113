package com.alvator.report2.physical.glint;

import com.alvator.glint.Color;
import com.alvator.glint.ColorManager;
import com.alvator.glint.GlintRenderContext;
import com.alvator.glint.IGlint;
import com.alvator.glint.Pen;
import com.alvator.report2.logical.model.Line;
import com.alvator.report2.logical.model.LogicalElement;
import com.alvator.report2.physical.PhysicalRenderContext;

/**
 * Draws a Line between its two ends, which are given in Divisor-ths of its box. A missing or
 * unknown colour draws black. Glint has no filled shapes, so arrow heads are not drawn.
 */
public class LineRenderer extends BasicPhysicalRenderer
{
    public void render(PhysicalRenderContext rc, LogicalElement element)
    {
        Line line = (Line)element;
        IGlint glint = ((GlintRenderContext)rc).getGlint();
        int left = line.getLeft();
        int top = line.getTop();
        int width = line.getWidth();
        int height = line.getHeight();
        int divisor = line.getDivisor();

        Color color = line.getLineColor() == null ? Color.NONE : ColorManager.lookup(line.getLineColor());
        if (color == Color.NONE)
            color = Color.BLACK;
        IGlint.PenId penId = glint.definePen(Pen.newInstance(color, line.getLineWidth(),
                RectRenderer.penStyle(line.getLineStyle())));
        glint.drawLine(penId,
                left + line.getX1() * width / divisor, top + line.getY1() * height / divisor,
                left + line.getX2() * width / divisor, top + line.getY2() * height / divisor);
    }
}
