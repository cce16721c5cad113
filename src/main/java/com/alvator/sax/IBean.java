package com.alvator.sax;

/**
 * A node of a bean tree that is read from and written to XML. Its element name is its tag name.
 */
public interface IBean
{
	/**
	 * Returns the name of this bean as it appears in XML.
	 */
	String getTagName();

	/**
	 * Called once this bean has been completely loaded.
	 */
	void loaded();

	/**
	 * Releases this bean and the tree below it.
	 */
	void dispose();
}
