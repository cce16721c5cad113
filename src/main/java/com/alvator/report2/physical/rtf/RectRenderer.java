/*
 * Turns a Rectangle element into an RTFRect placed at the output's origin plus the element's
 * offset. Border width, colour and style are set only when a border colour exists, and a fill only
 * when a background colour exists. The rectangle is then appended to the output as a chunk.
 */
package com.alvator.report2.physical.rtf;

import com.alvator.report2.logical.model.LogicalElement;
import com.alvator.report2.logical.model.Rectangle;
import com.alvator.rtf.RTFRect;
import com.alvator.ui.StandardColor;

public class RectRenderer implements RTFOutput.Renderer {

	public RectRenderer() {}


	@Override
	public void render(RTFOutput out, LogicalElement element) {
		Rectangle rect = (Rectangle)element;

		int left = out.getLeft() + element.getLeft();
		int top = out.getTop() + element.getTop();

		RTFRect rtfRect = new RTFRect();
		rtfRect.setBounds(left, top, element.getWidth(), element.getHeight());

		String borderColor = rect.getBorderColor();
		if (borderColor != null) {
			rtfRect.setLineWidth(rect.getBorderWidth());
			rtfRect.setLineColor(StandardColor.lookup(borderColor));
			rtfRect.setLineStyle(rect.getBorderStyle());
		}

		String bgColor = rect.getBackgroundColor();
		if (bgColor != null) {
			rtfRect.setFillColor(StandardColor.lookup(bgColor));
		}

		out.addChunk(rtfRect);
	}
}
