package com.alvator.report2.physical.pdf;

import com.alvator.arch.StringUtil;
import com.alvator.graphics.font.Font;
import com.alvator.report2.font.FontUtil;
import com.alvator.report2.engine.PDFFontMeasurer;
import com.alvator.report2.logical.model.LogicalElement;
import com.alvator.report2.logical.model.Text;
import com.alvator.report2.physical.PhysicalRenderContext;
import com.alvator.ui.StandardColor;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;

/**
 * Writes a Text element as one line in its PDF font, aligned in its box with the baseline one
 * ascent below the top, after its variables are substituted. Underline, strikethrough and a URL
 * link over the box are added when set.
 */
public class TextRenderer extends BasicPhysicalRenderer {

	@Override
	public void render(PhysicalRenderContext context, LogicalElement model) {
		Text text = (Text)model;
		PDFRenderContext pdfRC = (PDFRenderContext)context;
		Graphics2D g2 = (Graphics2D)pdfRC.getGraphics();

		String line = pdfRC.substituteVariables(text.getText());
		if (StringUtil.isEmpty(line)) {
			return;
		}

		Font font = FontUtil.getFont(text);
		PDFFontMeasurer measurer = pdfRC.getFontMeasurer(font);

		// Twips: "Right" ends the text on the right edge, "Center" centres it, any other alignment
		// starts it on the left edge.
		float width = measurer.getWidth(line);
		float x = text.getLeft();
		if ("Right".equals(text.getTextAlign())) {
			x += text.getWidth() - width;
		}
		else if ("Center".equals(text.getTextAlign())) {
			x += (text.getWidth() - width) / 2;
		}
		float baseline = text.getTop() + measurer.getAscent();

		Color color = StandardColor.lookup(text.getFontColor(), Color.BLACK);
		g2.setColor(color);
		g2.setFont(FontUtil.getAWTFont(font));
		g2.drawString(line, x / 20f, baseline / 20f);

		float thickness = font.getSize() / 20f / 15f;
		if (text.isFontUnderline()) {
			float y = (baseline + measurer.getDescent() / 2) / 20f;
			drawRule(g2, x / 20f, y, (x + width) / 20f, thickness);
		}
		if (text.isFontStrikethrough()) {
			float y = (baseline - measurer.getAscent() / 3) / 20f;
			drawRule(g2, x / 20f, y, (x + width) / 20f, thickness);
		}

		addLink(pdfRC, text.getURL(), text);
	}

	private void drawRule(Graphics2D g2, float x1, float y, float x2, float thickness) {
		g2.setStroke(new BasicStroke(thickness));
		g2.draw(new Line2D.Float(x1, y, x2, y));
	}
}
