package com.alvator.sax;

/**
 * Writes a value that is not a bean, such as a string or a number, into an {@link ISAXOut}.
 */
public interface IBaseSAXOut
{
	/**
	 * Writes the value as an element named by the tag holding its text, or as bare text when the
	 * tag is null.
	 */
	void output(ISAXOut out, Object data, String tagName);
}
