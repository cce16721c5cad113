package com.alvator.report2.physical.pdf;

import com.alvator.arch.StringUtil;
import com.alvator.glint.GlintInput;
import com.alvator.glint.g2d.GlintGraphics2D;
import com.alvator.report2.RenderException;
import com.alvator.report2.logical.model.Glint;
import com.alvator.report2.logical.model.LogicalElement;
import com.alvator.report2.physical.PhysicalRenderContext;
import com.alvator.report2.raw.model.RTF;
import com.alvator.ui.StandardColor;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * Plays a Glint element's drawing onto the page as vector graphics, clipped to its box. A glint
 * made from rich text first gets the RTF's background colour.
 */
public class GlintRenderer extends BasicPhysicalRenderer {

	@Override
	public void render(PhysicalRenderContext context, LogicalElement model) throws RenderException {
		Glint glint = (Glint)model;
		if (glint.getByteArray() == null) {
			return;
		}
		Graphics2D g2 = (Graphics2D)((PDFRenderContext)context).getGraphics();
		AffineTransform transform = g2.getTransform();
		Shape clip = g2.getClip();

		g2.translate(glint.getLeft() / 20., glint.getTop() / 20.);
		Rectangle2D box = new Rectangle2D.Double(0, 0, glint.getWidth() / 20., glint.getHeight() / 20.);
		g2.clip(box);
		try {
			if (glint.getRaw() instanceof RTF) {
				String bgColor = ((RTF)glint.getRaw()).getBackgroundColor();
				if (StringUtil.notEmpty(bgColor)) {
					g2.setColor(StandardColor.lookup(bgColor));
					g2.fill(box);
				}
			}
			// The glint draws in twips onto graphics measured in points.
			GlintInput.read(new ByteArrayInputStream(glint.getByteArray().getBytes()), true, new GlintGraphics2D(g2));
		}
		catch (IOException e) {
			throw new RenderException("Cannot draw glint: " + e, e);
		}
		finally {
			g2.setTransform(transform);
			g2.setClip(clip);
		}
	}
}
