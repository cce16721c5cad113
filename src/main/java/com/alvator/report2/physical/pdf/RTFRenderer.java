package com.alvator.report2.physical.pdf;

import com.alvator.report2.RenderException;
import com.alvator.report2.logical.model.LogicalElement;
import com.alvator.report2.physical.PhysicalRenderContext;

/**
 * Renderer of "rtf" elements: rich text laid out as a Glint drawing, played onto the page as
 * GlintRenderer plays a Glint, on the raw RTF's background colour.
 */
public class RTFRenderer extends GlintRenderer {

	@Override
	public void render(PhysicalRenderContext context, LogicalElement element) throws RenderException {
		super.render(context, element);
	}
}
