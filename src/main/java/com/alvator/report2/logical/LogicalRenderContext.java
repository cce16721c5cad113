package com.alvator.report2.logical;

import com.alvator.report2.RenderContext;

import java.util.HashMap;
import java.util.Map;

/**
 * The render context of a logical render. Besides the context's cache it carries the render
 * properties that output generators read, such as a watermark text.
 */
public class LogicalRenderContext extends RenderContext
{
    /**
     * @param cache      the cache to use, or null for a new one
     * @param properties the render properties, or null for none
     */
    public LogicalRenderContext(Map<String, Object> cache, Map<String, String> properties)
    {
        super(cache);
        m_Properties = (properties != null) ? properties : new HashMap<String, String>();
    }

    /**
     * Returns the live map of render properties.
     */
    public Map<String, String> getProperties()
    {
        return m_Properties;
    }

    private Map<String, String> m_Properties;
}
