/*
 * Turns a Text element into one RTF TextLine at the output's origin plus the element's offset,
 * with the output substituting variables in the text. Font and colour are registered with the
 * output and referred to by the ids it returns, and the line is appended as a chunk.
 */
package com.alvator.report2.physical.rtf;

import com.alvator.graphics.font.Font;
import com.alvator.report2.font.FontUtil;
import com.alvator.report2.logical.model.LogicalElement;
import com.alvator.report2.logical.model.Text;
import com.alvator.rtf.TextLine;
import com.alvator.ui.StandardColor;

public class TextRenderer implements RTFOutput.Renderer {


	public TextRenderer() {}


	@Override
	public void render(RTFOutput out, LogicalElement element) {
		Text text = (Text)element;

		int left = out.getLeft() + element.getLeft();
		int top = out.getTop() + element.getTop();

		TextLine textLine = new TextLine();
		textLine.setBounds(left, top, element.getWidth());
		textLine.setAlignment(text.getTextAlign());

		String line = out.substituteVariables(text.getText());
		textLine.setLine(line);

		textLine.setUnderline(text.isFontUnderline());
		textLine.setStrikethrough(text.isFontStrikethrough());
		textLine.setURL(text.getURL());

		Font font = FontUtil.getFont(text);
		int fontId = out.getFontId(font);
		int awtStyle = awtFontStyle(font);
		textLine.setFont(fontId, awtStyle, font.getSize());

		int colorId = out.addColor(StandardColor.lookup(text.getFontColor()));
		textLine.setFontColor(colorId);

		out.addChunk(textLine);
	}


	/**
	 * Maps bold and italic to AWT style bits: both give BOLD | ITALIC, and neither gives 0
	 * (PLAIN).
	 */
	private int awtFontStyle(Font font) {
		int awtStyle = 0;
		if (font.isBold()) {
			awtStyle |= java.awt.Font.BOLD;
		}

		if (font.isItalic()) {
			awtStyle |= java.awt.Font.ITALIC;
		}

		return awtStyle;
	}
}
