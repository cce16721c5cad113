package com.alvator.report2.physical.pdf;

import com.alvator.report2.logical.model.Image;
import com.alvator.report2.logical.model.LogicalElement;
import com.alvator.report2.physical.PhysicalRenderContext;
import com.alvator.report2.physical.xls.ImageUtil;
import com.alvator.report2.util.ImageLoader;

import java.awt.image.BufferedImage;

/**
 * Draws an Image element: the picture (loaded from its path when the element holds none) is fitted
 * to the box by its size mode, rasterised at the context's image resolution, and placed over the
 * box.
 */
public class ImageRenderer extends BasicPhysicalRenderer {

	@Override
	public void render(PhysicalRenderContext context, LogicalElement model) {
		Image image = (Image)model;
		PDFRenderContext pdfRC = (PDFRenderContext)context;
		if (image.getImage() == null) {
			image.setImage(ImageLoader.loadFromPath(context, image.getPicture()));
		}

		BufferedImage im = ImageUtil.getImage(null, image, pdfRC.getImageResolution());
		drawImage(pdfRC, im, image);
		addLink(pdfRC, image.getURL(), image);
	}

	/**
	 * Scales the bitmap onto the element's box; a null bitmap draws nothing.
	 */
	static void drawImage(PDFRenderContext context, BufferedImage im, LogicalElement element) {
		if (im != null) {
			java.awt.Graphics2D g2 = (java.awt.Graphics2D)context.getGraphics();
			java.awt.geom.AffineTransform at = java.awt.geom.AffineTransform.getTranslateInstance(
					element.getLeft() / 20., element.getTop() / 20.);
			at.scale(element.getWidth() / 20. / im.getWidth(), element.getHeight() / 20. / im.getHeight());
			g2.drawImage(im, at, null);
		}
	}
}
