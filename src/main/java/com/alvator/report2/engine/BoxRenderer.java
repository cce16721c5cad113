package com.alvator.report2.engine;

import com.alvator.report2.RenderException;
import com.alvator.report2.logical.LogicalRenderContext;
import com.alvator.report2.logical.RenderUtil;
import com.alvator.report2.logical.model.LogicalElement;
import com.alvator.report2.logical.model.Rectangle;
import com.alvator.report2.raw.model.RawModelElement;
import com.alvator.report2.raw.model.RectHolder;

/**
 * Renders an element that holds others (boxes, shape groups, tables and their parts): a rectangle
 * with its border and background around the logical elements of what it holds, which are placed
 * relative to the top left corner of its content area, inside its border and padding. A growable
 * or shrinkable one fits its height to them.
 */
public class BoxRenderer implements ILogicalRenderer
{
    public LogicalElement render(RawModelElement raw, LogicalRenderContext context, int left, int top) throws RenderException
    {
        RectHolder holder = (RectHolder)raw;
        Rectangle r = LogicalRenderers.newRectangle(holder, left, top);
        int contentLeft = r.getLeft() + RenderUtil.getBorderLeft(r) + RenderUtil.getPaddingLeft(r);
        int contentTop = r.getTop() + RenderUtil.getBorderTop(r) + RenderUtil.getPaddingTop(r);
        for (RawModelElement child : holder.getRawElementList())
        {
            LogicalElement element = LogicalRenderers.render(child, context, contentLeft, contentTop);
            if (element != null)
            {
                r.addLogicalElement(element);
            }
        }
        RenderUtil.growShrinkRectangle(r);
        return r;
    }
}
