package com.alvator.report2.physical.pdf;

import com.alvator.graphics.BorderStyle;
import com.alvator.graphics.GRectangle;
import com.alvator.report2.logical.model.LogicalElement;
import com.alvator.report2.logical.model.Rectangle;
import com.alvator.report2.physical.GraphicalRenderContext;
import com.alvator.report2.physical.PhysicalRenderContext;
import com.alvator.ui.StandardColor;

import java.awt.Color;
import java.awt.Graphics2D;

/**
 * Draws a Rectangle's background and the borders of the sides switched on. Its children are drawn
 * by the generator.
 */
public class RectRenderer extends BasicPhysicalRenderer {

	@Override
	public void render(PhysicalRenderContext context, LogicalElement model) {
		Rectangle rect = (Rectangle)model;

		GRectangle gRect = new GRectangle(new java.awt.Rectangle(rect.getLeft(), rect.getTop(),
				rect.getWidth(), rect.getHeight()));
		// Without a background colour the rectangle is not filled.
		gRect.setBackground(StandardColor.lookup(rect.getBackgroundColor(), (Color)null));
		int sides = 0;
		if (rect.isBorderLeft()) sides |= GRectangle.LEFT;
		if (rect.isBorderTop()) sides |= GRectangle.TOP;
		if (rect.isBorderRight()) sides |= GRectangle.RIGHT;
		if (rect.isBorderBottom()) sides |= GRectangle.BOTTOM;
		gRect.setBorder(BorderStyle.get(rect.getBorderStyle()), rect.getBorderWidth(),
				StandardColor.lookup(rect.getBorderColor(), (Color)null), sides);

		Graphics2D g2 = (Graphics2D)((GraphicalRenderContext)context).getGraphics();
		// The rectangle is drawn in twips.
		g2.scale(1 / 20D, 1 / 20D);
		gRect.draw(g2);
		g2.scale(20D, 20D);
	}
}
