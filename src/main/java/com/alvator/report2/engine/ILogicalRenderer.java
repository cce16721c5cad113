package com.alvator.report2.engine;

import com.alvator.report2.RenderException;
import com.alvator.report2.logical.LogicalRenderContext;
import com.alvator.report2.logical.model.LogicalElement;
import com.alvator.report2.raw.model.RawModelElement;

/**
 * Turns a raw element into its logical element at the current record of the render. The engine
 * finds the renderer of a raw element by the element's tag name in the logical map of the render
 * factory (config/EREngine-config.xml); one instance serves every render, so a renderer keeps no
 * state of its own.
 */
public interface ILogicalRenderer
{
    /**
     * @param raw     the raw element
     * @param context the render's context
     * @param left    the left of the raw element's holder in the body part, in twips
     * @param top     the top of the raw element's holder in the body part, in twips
     * @return the logical element, placed in the body part, or null when the element shows nothing
     */
    public LogicalElement render(RawModelElement raw, LogicalRenderContext context, int left, int top) throws RenderException;
}
