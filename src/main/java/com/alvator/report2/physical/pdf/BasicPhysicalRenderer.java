package com.alvator.report2.physical.pdf;

import com.alvator.arch.StringUtil;
import com.alvator.report2.logical.model.LogicalElement;
import com.alvator.report2.physical.PhysicalConstants;
import com.alvator.report2.physical.renderer.IPhysicalRenderer;
import com.lowagie.text.pdf.PdfAction;

import java.awt.geom.Point2D;

/**
 * The base of the PDF element renderers: each one draws one kind of logical element into the
 * PDFRenderContext of the page being written.
 */
public abstract class BasicPhysicalRenderer implements IPhysicalRenderer, PhysicalConstants {

	/**
	 * Makes the element's box a link to the URL; an empty URL adds none.
	 */
	protected void addLink(PDFRenderContext context, String url, LogicalElement element) {
		if (StringUtil.notEmpty(url)) {
			// p1 is the box's bottom-left corner and p2 its top-right, in PDF space.
			Point2D p1 = context.transform(element.getLeft() / 20., (element.getTop() + element.getHeight()) / 20.);
			Point2D p2 = context.transform((element.getLeft() + element.getWidth()) / 20., element.getTop() / 20.);
			context.getDirectContent().setAction(new PdfAction(url), (float)p1.getX(), (float)p1.getY(),
					(float)p2.getX(), (float)p2.getY());
		}
	}
}
