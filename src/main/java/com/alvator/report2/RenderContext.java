package com.alvator.report2;

import com.alvator.arch.IDisposable;

import java.awt.Image;
import java.util.HashMap;
import java.util.Map;

/**
 * Provides services and data for the rendering framework.
 */
public abstract class RenderContext implements RenderConstants, IDisposable {

	// Protected members
	//
    protected Map<String,Object> m_Cache;

    /**
	 * Constructor
	 * 
	 * @param cache to be used, if <code>null</code> will create a default
	 */
    protected RenderContext(Map<String,Object> cache) {
		super();
		// A supplied cache is used directly, so it is shared with the caller and is cleared by
		// dispose.
		if (cache != null) {
			m_Cache = cache;
		} else {
			m_Cache = new HashMap<String,Object>();
		}
    }

	/**
	 * Puts an object in the cache.
	 */
	public void setCache(String name, Object obj) {
		m_Cache.put(name, obj);
	}
	
	/**
	 * Gets an object from the cache.
	 * 
	 * @param name
	 * @return object
	 */
	public Object getCache(String name) {
		return m_Cache.get(name);
	}
	
	/**
	 * Disposes this context
	 */
	public void dispose() {
		// Images are flushed before the entries are dropped. After dispose the cache is null, and
		// any further cache call throws NullPointerException.
		disposeCache();
		m_Cache.clear();
		m_Cache = null;
	}

	/**
	 * Disposes the cache
	 */
	public void disposeCache() {
		// Only frees image resources; the entries stay in the map.
		for (Object value : m_Cache.values()) {
			if (value instanceof Image)
				((Image)value).flush();
		}
	}
}
