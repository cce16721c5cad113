package com.alvator.report2.html;

import java.io.IOException;
import java.util.zip.ZipOutputStream;

/**
 * Navigation of a report rendered as a tree: the first page is the index ("index.html") and the
 * pages link to one another themselves (see HTMLGenerator), so no page list, index or contents
 * page is written, and page totals cannot be filled in by script.
 */
public class TreeHTMLNavigator extends HTMLNavigator {

	public void render(ZipOutputStream stream, int numberOfLogicalPages,
                       TOCBuilder tocBuilder) throws IOException {
		// The pages are complete as written: nothing is added.
	}

	public boolean supportsPageTotalScripts() {
		return false;
	}
}
