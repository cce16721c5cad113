/*
 * Turns a logical Image into an RTF image chunk on the output's current page, placed relative to
 * the output's current left and top.
 */
package com.alvator.report2.physical.rtf;

import com.alvator.report2.logical.model.Image;
import com.alvator.report2.logical.model.LogicalElement;
import com.alvator.report2.raw.constants.Alignment;
import com.alvator.rtf.RTFImage;

import java.awt.image.BufferedImage;

public class ImageRenderer implements RTFOutput.Renderer
{
	public void render(RTFOutput output, LogicalElement element)
	{
		Image logicalImage = (Image)element;
		RTFImage image = new RTFImage();
		image.setBounds(output.getLeft() + element.getLeft(),
			output.getTop() + element.getTop(),
			element.getWidth(), element.getHeight());
		image.setImage((BufferedImage)logicalImage.getImage());
		image.setSizeMode(logicalImage.getSizeMode());
		// Horizontal and vertical alignment are combined into a single alignment id.
		image.setAlignment(Alignment.getAlignmentId(
			logicalImage.getHorizontalAlign(), logicalImage.getVerticalAlign()));
		// The Word 2003 flag comes from the report's RTF render parameters.
		image.setWord2003(output.isWord2003());
		output.addChunk(image);
	}
}
