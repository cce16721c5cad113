package com.alvator.report2.html;

import com.alvator.report2.physical.PhysicalRenderContext;

/**
 * The context of an HTML render: its cache holds the images loaded for the pages.
 */
public class HTMLRenderContext extends PhysicalRenderContext {
	public HTMLRenderContext() {
		super(null);
	}
}
