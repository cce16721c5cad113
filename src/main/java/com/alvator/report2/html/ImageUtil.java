package com.alvator.report2.html;

import com.alvator.report2.logical.model.Glint;
import com.alvator.report2.logical.model.SVG;

import java.awt.image.BufferedImage;

/**
 * Rasterises drawn elements for HTML pages, at one pixel per point (72 dpi).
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
		return com.alvator.report2.physical.xls.ImageUtil.getImage(null, svg, RESOLUTION);
	}
}
