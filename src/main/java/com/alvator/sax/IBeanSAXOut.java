package com.alvator.sax;

/**
 * Writes one kind of bean as SAX events into an {@link ISAXOut}.
 */
public interface IBeanSAXOut
{
	/**
	 * Returns the tag name of the beans this writer handles.
	 */
	String getTagName();

	/**
	 * Writes the bean as an element named by its own tag name.
	 */
	void output(ISAXOut out, IBean bean);

	/**
	 * Writes the bean as an element named by the given tag.
	 */
	void output(ISAXOut out, IBean bean, String tagName);
}
