/*
 * Draws a Glint onto a slide as a raster picture, and all the work happens in the constructor, so
 * creating the object is what renders it.
 */
package com.alvator.report2.physical.ppt;

import com.alvator.opc.ppt.Slide;
import com.alvator.report2.logical.model.Glint;
import com.alvator.report2.physical.xls.ImageUtil;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.IOException;

public class GlintRenderer
{
	public GlintRenderer(
		PPTRenderer renderer,
		Slide slide,
		Glint glint) throws IOException
	{
		m_Renderer = renderer;
		m_Slide    = slide;
		m_Glint    = glint;

		int imageResolution = m_Glint.getImageResolution();

		// A resolution of zero or less adds nothing to the slide.
		if(imageResolution > 0)
		{
			BufferedImage image = ImageUtil.getImage(m_Glint, imageResolution);
			int   xOff  = m_Renderer.getXOffset();
			int   yOff  = m_Renderer.getYOffset();
			int   x     = m_Glint.getLeft();
			int    y    = m_Glint.getTop();
			int    w    = m_Glint.getWidth();
			int    h    = m_Glint.getHeight();
			// The position is taken from the renderer's offsets for the current band. For example,
			// an X offset of 36 plus a left of 10 puts the image at x 46.
			Rectangle  bounds   = new Rectangle(xOff + x, yOff + y, w, h);

			m_Slide.addImage(bounds, image);
		}
	}
	
	private final Glint    m_Glint;
	private final Slide m_Slide;
	private final PPTRenderer m_Renderer;
}
