package com.alvator.report2;

import java.util.Map;
import java.util.Set;

/**
 * Dictates the interface to the ER engine configuration.
 */
public interface IRenderFactory {

	/**
	 * Gets a logical Renderer.
	 * @param renderName the name of the renderer
	 */
	Object getLogicalRenderer(String renderName);

	/**
	 * Gets a callback.
	 * @param callbackName the name of the callback
	 * @return the callback
	 */
	Object getCallback(String callbackName);

	/**
	 * Registers a callback.
	 * @param callbackName the name of the callback (registered under)
	 * @param callback the callback whatever you expect it to be
	 */
	void registerCallback(String callbackName, Object callback);

	/**
	 * Gets the encoding map. This is used to map logical
	 * font names to encodings for PDF documents.
	 *
	 * @return a logical-font-name-to-encoding mapping
	 */
	Map<String, String> getPDFFontEncodingMap();

	/**
	 * Gets the logical font names of the PDF font selector.
	 * @return the selector
	 */
	Set<String> getPDFSelectorFontNames();
	
	/**
	 * Gets a property.
	 * @param name the name of the property to get the value of
	 * @return the value to the property
	 */
	String getProperty(String name);
}
