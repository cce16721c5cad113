package com.alvator.sax;

import java.util.Iterator;

import org.xml.sax.Attributes;

/**
 * The SAX output that bean writers write into. Elements are named by their local names; the output
 * puts them in its document's namespace.
 */
public interface ISAXOut
{
	/**
	 * Starts an element with the given attributes.
	 */
	void startElement(String tagName, Attributes attrs);

	/**
	 * Ends the element started under the same name.
	 */
	void endElement(String tagName);

	/**
	 * Writes text content. Null writes nothing.
	 */
	void characters(String text);

	/**
	 * Writes a bean or a base value (string, number) as an element named by the tag. A bean with a
	 * null tag is written under its own tag name. Null writes nothing.
	 */
	void output(Object data, String tagName);

	/**
	 * Writes each bean of the iteration under its own tag name, in iteration order.
	 */
	void output(Iterator<?> children);
}
