package com.alvator.report2.physical;

import com.alvator.report2.RenderContext;

import java.util.Map;

/**
 * The context of a physical renderer while it renders the elements of a page.
 */
public abstract class PhysicalRenderContext extends RenderContext
{
    /**
     * @param cache the cache to use, or null for a new one
     */
    protected PhysicalRenderContext(Map<String, Object> cache)
    {
        super(cache);
    }
}
