package com.alvator.report2.physical.pdf;

import com.alvator.report2.logical.model.LogicalElement;
import com.alvator.report2.logical.model.SVG;
import com.alvator.report2.physical.PhysicalRenderContext;
import com.alvator.report2.physical.xls.ImageUtil;

/**
 * Rasterises an SVG element at its image resolution, or at the context's when it has none, and
 * places it over its box.
 */
public class SVGRenderer extends BasicPhysicalRenderer {

	@Override
	public void render(PhysicalRenderContext context, LogicalElement model) {
		SVG svg = (SVG)model;
		PDFRenderContext pdfRC = (PDFRenderContext)context;

		int resolution = svg.getImageResolution();
		if (resolution <= 0) {
			resolution = pdfRC.getImageResolution();
		}
		ImageRenderer.drawImage(pdfRC, ImageUtil.getImage(null, svg, resolution), svg);
	}
}
