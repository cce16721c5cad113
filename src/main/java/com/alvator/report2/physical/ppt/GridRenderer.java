package com.alvator.report2.physical.ppt;

import com.alvator.graphics.grid.GGrid;
import com.alvator.opc.ppt.Slide;
import com.alvator.report2.logical.model.Grid;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;

/**
 * Draws a character grid as a raster image at the render's image resolution. The grid is built
 * as the PDF output builds it. All the work happens in the constructor.
 */
public class GridRenderer
{
	public GridRenderer(
		PPTRenderer renderer,
		Slide slide,
		Grid grid) throws IOException
	{
		m_Renderer = renderer;
		m_Slide    = slide;
		m_Grid     = grid;

		int   resolution = ImageRenderer.imageResolution(m_Renderer);
		int   w          = m_Grid.getWidth();
		int   h          = m_Grid.getHeight();
		int   pw         = w * resolution / 1440;
		int   ph         = h * resolution / 1440;

		// A grid smaller than a pixel at this resolution adds nothing to the slide.
		if(pw > 0 && ph > 0)
		{
			GGrid gGrid = com.alvator.report2.physical.pdf.GridRenderer.buildGrid(m_Grid);
			BufferedImage image = new BufferedImage(pw, ph, BufferedImage.TYPE_INT_ARGB);
			Graphics2D g2 = image.createGraphics();

			// The grid is built at the element's own position in twips.
			g2.scale(resolution / 1440., resolution / 1440.);
			g2.translate(-m_Grid.getLeft(), -m_Grid.getTop());
			gGrid.draw(g2);
			g2.dispose();

			int   x     = m_Renderer.getXOffset() + m_Grid.getLeft();
			int   y     = m_Renderer.getYOffset() + m_Grid.getTop();

			m_Slide.addImage(new java.awt.Rectangle(x, y, w, h), image);
		}
	}

	private final Grid        m_Grid;
	private final Slide       m_Slide;
	private final PPTRenderer m_Renderer;
}
