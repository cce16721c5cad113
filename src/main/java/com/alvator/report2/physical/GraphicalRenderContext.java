package com.alvator.report2.physical;

import java.util.Map;

/**
 * The context of a physical renderer that draws on a graphics surface.
 */
public abstract class GraphicalRenderContext extends PhysicalRenderContext
{
    protected GraphicalRenderContext(Map<String, Object> cache)
    {
        super(cache);
    }

    /**
     * @return the surface the elements are drawn on, such as a Graphics2D
     */
    public abstract Object getGraphics();
}
