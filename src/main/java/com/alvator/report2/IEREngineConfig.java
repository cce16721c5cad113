package com.alvator.report2;

import java.util.Map;
import java.util.Set;

/**
 * Dictates the interface to the ER engine configuration.
 */
public interface IEREngineConfig {

	/**
	 * Gets a logical Renderer.
	 * @param renderName the name of the renderer
	 */
	Object getLogicalRenderer(String renderName);

	/**
	 * Registers a callback.
	 * @param callbackName the name of the callback
	 * @param callback the callback
	 */
	void registerCallback(String callbackName, Object callback);

	/**
	 * Gets a callback.
	 * @param callbackName the name of the callback
	 * @return the callback
	 */
	Object getCallback(String callbackName);

	/**
	 * Gets the encoding map. This is used to map logical
	 * font names to encodings for PDF documents.
	 *
	 * @return a logical-font-name-to-encoding mapping
	 */
	Map<String, String> getPDFFontEncodingMap();

	/**
	 * Gets the logical font names of the PDF font selector.
	 * 
	 * @return the pdf font selector
	 */
	Set<String> getPDFSelectorFontNames();

	/**
	 * Gets a property.
	 * @param name the name of the property
	 * @return the property
	 */
	String getProperty(String name);
}
