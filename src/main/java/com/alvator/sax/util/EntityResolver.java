package com.alvator.sax.util;

/**
 * An entity resolver that holds resources for the document it serves, released by dispose once
 * the document is done.
 */
public interface EntityResolver extends org.xml.sax.EntityResolver
{
	/**
	 * Releases what the resolver holds.
	 */
	void dispose();
}
