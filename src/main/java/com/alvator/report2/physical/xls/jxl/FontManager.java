/*
 * Caches jxl fonts so each combination of font, colour and underline is built once per manager,
 * keyed by their string forms joined with "|".
 */
package com.alvator.report2.physical.xls.jxl;

import com.alvator.graphics.font.Font;
import com.alvator.report2.util.MetricConvertor;

import java.util.HashMap;
import java.util.Map;

import jxl.format.Colour;
import jxl.format.UnderlineStyle;
import jxl.write.WritableFont;
import jxl.write.WriteException;

public class FontManager {
	public int getFontCount() {
		return m_Fonts.size();
	}

	public WritableFont getFont(Font font, Colour fontColor, boolean fontUnderline) throws WriteException {
		String name = font + "|" + fontColor + "|" + fontUnderline;
		WritableFont wf = m_Fonts.get(name);

		if (wf == null) {
			wf = new WritableFont(WritableFont.createFont(font.getName()));
			// The font size is divided by TWIPS_PER_POINT to give the point size passed to jxl.
			wf.setPointSize(font.getSize() / MetricConvertor.TWIPS_PER_POINT);
			wf.setItalic(font.isItalic());
			if (font.isBold()) {
				wf.setBoldStyle(WritableFont.BOLD);
			} else {
				wf.setBoldStyle(WritableFont.NO_BOLD);
			}
			wf.setColour(fontColor);
			// Underline is set only when requested; otherwise the new font keeps jxl's default
			// underline.
			if (fontUnderline) {
				wf.setUnderlineStyle(UnderlineStyle.SINGLE);
			}
			m_Fonts.put(name, wf);
		}
		return wf;
	}

	private Map<String, WritableFont> m_Fonts = new HashMap<String, WritableFont>();
}
