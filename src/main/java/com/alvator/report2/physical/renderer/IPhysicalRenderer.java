package com.alvator.report2.physical.renderer;

import com.alvator.report2.RenderException;
import com.alvator.report2.logical.model.LogicalElement;
import com.alvator.report2.physical.PhysicalRenderContext;

/**
 * Renders one kind of logical element into an output.
 */
public interface IPhysicalRenderer
{
    public void render(PhysicalRenderContext context, LogicalElement element) throws RenderException;
}
