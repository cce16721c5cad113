package com.alvator.report2.physical.glint;

import com.alvator.report2.RenderException;
import com.alvator.report2.logical.model.LogicalElement;
import com.alvator.report2.physical.PhysicalRenderContext;

/**
 * Renderer of "reference" elements. The logical model has no class for them (BeanMap names
 * com.alvator.report2.logical.model.Reference, which this project does not hold), so there is no content
 * to draw: rendering one fails with a RenderException, which the page renderer logs before going
 * on with the other elements.
 */
public class ReferenceRenderer extends BasicPhysicalRenderer
{
    public void render(PhysicalRenderContext rc, LogicalElement element) throws RenderException
    {
        throw new RenderException("Glint output cannot render a \"reference\" element: "
                + "the logical model has no Reference class");
    }
}
