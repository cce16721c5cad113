package com.alvator.report2.physical.pdf;

import com.alvator.report2.RenderException;
import com.alvator.report2.logical.model.LogicalElement;
import com.alvator.report2.physical.PhysicalRenderContext;

/**
 * Renderer of "rtf" elements. The logical model has no class for them (BeanMap names
 * com.alvator.report2.logical.model.RTF, which this project does not hold; rich text laid out as a
 * drawing arrives as a "glint" element), so there is no content to draw: rendering one fails with
 * a RenderException, which PDFGenerator logs before going on with the other elements.
 */
public class RTFRenderer extends BasicPhysicalRenderer {

	@Override
	public void render(PhysicalRenderContext context, LogicalElement element) throws RenderException {
		throw new RenderException("PDF output cannot render a \"rtf\" element: the logical model has no RTF class");
	}
}
