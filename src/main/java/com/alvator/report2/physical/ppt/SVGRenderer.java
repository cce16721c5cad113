/*
 * Draws an SVG element onto a slide as a raster picture, doing everything in the constructor, the
 * same way the Glint renderer places its image.
 */
package com.alvator.report2.physical.ppt;

import com.alvator.opc.ppt.Slide;
import com.alvator.report2.logical.model.SVG;
import com.alvator.report2.physical.xls.ImageUtil;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.IOException;

public class SVGRenderer
{
	public SVGRenderer(PPTRenderer renderer, Slide slide,
		SVG svg) throws IOException
	{
		m_Renderer  = renderer;
		m_Slide     = slide;
		m_SVG       = svg;

		int imageResolution = m_SVG.getImageResolution();

		// Nothing is drawn when the resolution is zero or less.
		if(imageResolution > 0)
		{
			BufferedImage image = ImageUtil.getImage(null, m_SVG, imageResolution);
			int   xOff  = m_Renderer.getXOffset();
			int   yOff  = m_Renderer.getYOffset();
			int   x     = m_SVG.getLeft();
			int    y    = m_SVG.getTop();
			int    w    = m_SVG.getWidth();
			int    h    = m_SVG.getHeight();
			// The offsets are read at construction time, so the object must be built while the
			// right page band is current.
			Rectangle  bounds   = new Rectangle(xOff + x, yOff + y, w, h);

			m_Slide.addImage(bounds, image);
		}
	}
	
	private final SVG     m_SVG;
	private final Slide m_Slide;
	private final PPTRenderer m_Renderer;
}
