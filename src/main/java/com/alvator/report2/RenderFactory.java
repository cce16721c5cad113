/*
 * Wraps an engine configuration loaded once from a resource name or stream, registering the Glint
 * image reader only after that load succeeds. Renderer, font and property lookups go straight to
 * the configuration, while callbacks registered here sit in a local map checked first.
 */
package com.alvator.report2;

import com.alvator.glint.imageio.GlintImageReaderSpi;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * This uses the facade pattern to provide an interface to the logical
 * renderer map. It also registers the Glint image reader.
 */
public class RenderFactory implements IRenderFactory {

	// Constructors
	//
	public RenderFactory() {
		// Loads config/EREngine-config.xml through the context class loader.
		init("EREngine-config.xml");
	}

	public RenderFactory(String resourceName) {
		init(resourceName);
	}

	public RenderFactory(InputStream resourceIS) {
		init(resourceIS);
	}

	// Implements
	//
	public Object getLogicalRenderer(String renderName) {
		return m_Config.getLogicalRenderer(renderName);
	}

	public Object getCallback(String callbackName) {
		Object retObj = null;

		// A local registration hides a configuration callback of the same name.
		retObj = m_Callbacks.get(callbackName);
		if (retObj == null)
			retObj = m_Config.getCallback(callbackName);

		return retObj;
	}

	public void registerCallback(String callbackName, Object callback) {
		m_Callbacks.put(callbackName, callback);
	}

	public Map<String, String> getPDFFontEncodingMap() {
		return m_Config.getPDFFontEncodingMap();
	}

	public Set<String> getPDFSelectorFontNames() {
		return m_Config.getPDFSelectorFontNames();
	}

	public String getProperty(String name) {
		return m_Config.getProperty(name);
	}

	// Public members
	//
	public synchronized void init(String resourceName) {
		// Only the first successful init has effect; later calls are ignored, and a failed load
		// leaves m_Config null so init can be retried.
		if (m_Config == null) {
			m_Config = new EREngineConfig(resourceName);
			GlintImageReaderSpi.register();
		}
	}

	public synchronized void init(InputStream resourceIS) {
		if (m_Config == null) {
			m_Config = new EREngineConfig(resourceIS);
			GlintImageReaderSpi.register();
		}
	}

	// Private members
	//
	private IEREngineConfig m_Config;
	private Map<String, Object> m_Callbacks = new HashMap<String, Object>();
}
