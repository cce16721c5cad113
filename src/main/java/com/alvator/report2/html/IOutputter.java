package com.alvator.report2.html;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes the HTML of a page.
 */
public interface IOutputter {
	/**
	 * Returns the prefix of embedded and linked image URLs, or null for URLs relative to the page.
	 */
	public String getBaseURL();

	public void output(HTMLPage page, OutputStream os) throws IOException;
}
