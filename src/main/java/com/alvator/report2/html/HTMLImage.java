package com.alvator.report2.html;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.io.IOException;

/**
 * An image of a page, stored in the archive by the generator. It fills the block of its element
 * as the size mode says: "Stretch" to the bounds, "Zoom" to fit keeping its proportions, and
 * otherwise ("Clip") at its own size, cut off by the block. The alignment places it in the block.
 */
public class HTMLImage extends HTMLElement implements HTMLConstants {
	private HTMLGenerator m_Generator;
	private BufferedImage m_Image;
	private Dimension m_Bounds;
	private String m_SizeMode = SIZE_CLIP;
	private int m_Alignment;

	public HTMLImage(HTMLGenerator generator) {
		super("img");
		m_Generator = generator;
	}

	/**
	 * Only the size counts: the image is placed in the block of its element.
	 */
	public void setBounds(int x, int y, int width, int height) {
		m_Bounds = new Dimension(width, height);
		layout();
	}

	/**
	 * Stores the image in the archive and refers to it. A null image shows nothing.
	 */
	public void setImage(BufferedImage image) throws IOException {
		m_Image = image;
		if (image != null)
			addAttribute("src", m_Generator.getImageId(image));
		layout();
	}

	public void setSizeMode(String sizeMode) {
		m_SizeMode = sizeMode;
		layout();
	}

	/**
	 * @param alignment an Alignment id (horizontal and vertical bits)
	 */
	public void setAlignment(int alignment) {
		m_Alignment = alignment;
		layout();
	}

	private void layout() {
		if (m_Image == null || m_Bounds == null)
			return;
		Dimension size = new Dimension(m_Image.getWidth(), m_Image.getHeight());
		if (SIZE_STRETCH.equals(m_SizeMode)) {
			size = new Dimension(m_Bounds);
		} else if (SIZE_ZOOM.equals(m_SizeMode) && size.width > 0 && size.height > 0) {
			double scale = Math.min((double)m_Bounds.width / size.width,
				(double)m_Bounds.height / size.height);
			size = new Dimension((int)(size.width * scale), (int)(size.height * scale));
		}
		Point topLeft = com.alvator.report2.physical.xls.ImageUtil.getTopLeft(size, m_Bounds, m_Alignment);
		Style style = new Style();
		style.add("position", "absolute");
		style.add("left", topLeft.x + PX);
		style.add("top", topLeft.y + PX);
		style.add("width", size.width + PX);
		style.add("height", size.height + PX);
		addStyle(style);
	}
}
