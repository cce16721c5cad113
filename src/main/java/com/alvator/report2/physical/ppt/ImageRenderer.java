package com.alvator.report2.physical.ppt;

import com.alvator.arch.ElxLoggerJ;
import com.alvator.opc.ppt.Slide;
import com.alvator.report2.logical.model.Image;
import com.alvator.report2.physical.xls.ImageUtil;
import com.alvator.report2.raw.model.RenderDetails;
import com.alvator.report2.util.ImageLoader;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.IOException;

/**
 * Draws a logical image on the slide at the render's image resolution, sized by its size mode. An
 * image not loaded yet is read from its picture path. All the work happens in the constructor.
 */
public class ImageRenderer
{
	public ImageRenderer(
		PPTRenderer renderer,
		Slide slide,
		Image image) throws IOException
	{
		m_Renderer = renderer;
		m_Slide    = slide;
		m_Image    = image;

		int   resolution = imageResolution(m_Renderer);
		int   w          = m_Image.getWidth();
		int   h          = m_Image.getHeight();

		// An image smaller than a pixel at this resolution adds nothing to the slide.
		if(w * resolution / 1440 <= 0 || h * resolution / 1440 <= 0)
		{
			return;
		}

		if(m_Image.getImage() == null)
		{
			java.awt.Image loaded = ImageLoader.loadFromPath(m_Renderer.getRenderContext(), m_Image.getPicture());

			if(loaded == null)
			{
				m_Log.warn("image is null for " + m_Image.getPicture());
				return;
			}
			if(!(loaded instanceof BufferedImage))
			{
				BufferedImage bi = new BufferedImage(loaded.getWidth(null), loaded.getHeight(null),
					BufferedImage.TYPE_INT_ARGB);
				Graphics g = bi.getGraphics();
				g.drawImage(loaded, 0, 0, null);
				g.dispose();
				loaded = bi;
			}
			// Stored back on the logical image, so a later render finds it and skips loading.
			m_Image.setImage(loaded);
		}

		int   x     = m_Renderer.getXOffset() + m_Image.getLeft();
		int   y     = m_Renderer.getYOffset() + m_Image.getTop();

		m_Slide.addImage(new java.awt.Rectangle(x, y, w, h), ImageUtil.getImage(null, m_Image, resolution));
	}

	/**
	 * The pixels per inch of raster images: the render details' ImageResolution parameter, or 72
	 * when it is missing or not a number.
	 */
	static int imageResolution(PPTRenderer renderer)
	{
		RenderDetails renderDetails = renderer.getRenderDetails();
		String value = renderDetails == null ? null : renderDetails.getParameterValue("ImageResolution");

		if(value != null)
		{
			try
			{
				return Integer.parseInt(value.trim());
			}
			catch(NumberFormatException e)
			{
				m_Log.warn("Bad ImageResolution: " + value);
			}
		}
		return DEFAULT_RESOLUTION;
	}

	private static final int DEFAULT_RESOLUTION = 72;
	private static final ElxLoggerJ m_Log = ElxLoggerJ.getLogger(ImageRenderer.class);

	private final Image       m_Image;
	private final Slide       m_Slide;
	private final PPTRenderer m_Renderer;
}
