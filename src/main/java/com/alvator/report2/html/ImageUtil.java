package com.alvator.report2.html;

import com.alvator.report2.logical.model.Glint;
import com.alvator.report2.logical.model.SVG;

import java.awt.image.BufferedImage;

/**
 * Rasterises drawn elements for HTML pages: a glint at one pixel per point (72 dpi), an SVG
 * drawing at its own image resolution, or at 72 dpi when it has none.
 */
public class ImageUtil {
	private static final int RESOLUTION = 72;

	/**
	 * Returns null when the glint cannot be drawn.
	 */
	public static BufferedImage getImage(Glint glint) {
		return com.alvator.report2.physical.xls.ImageUtil.getImage(glint, RESOLUTION);
	}

	/**
	 * Returns null when the SVG cannot be drawn.
	 */
	public static BufferedImage getImage(SVG svg) {
		int resolution = svg.getImageResolution() > 0 ? svg.getImageResolution() : RESOLUTION;
		return com.alvator.report2.physical.xls.ImageUtil.getImage(null, svg, resolution);
	}
}
