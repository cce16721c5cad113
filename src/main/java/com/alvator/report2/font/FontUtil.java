/*
 * Maps a text element's font settings to the report Font, and that Font to an AWT font through a
 * text-attribute map.
 */
package com.alvator.report2.font;

import com.alvator.arch.StringUtil;
import com.alvator.graphics.font.Font;
import com.alvator.report2.logical.model.Text;
import com.alvator.report2.util.MetricConvertor;

import java.awt.font.TextAttribute;
import java.util.HashMap;
import java.util.Map;

public class FontUtil {
	public static Font getFont(Text source) {
		String name = source.getFontName();

		//  Name should never be empty at this point.  If it is...
		assert (StringUtil.notEmpty(name)) : "Font with no name";

		// The assert runs only when assertions are enabled; otherwise an empty name reaches the
		// Font constructor unchecked.
		return new Font(name,
				source.isFontBold(), source.isFontItalic(), source.getFontSize());
	}

	public static java.awt.Font getAWTFont(Font font) {
		Map<TextAttribute, Object> attributes = new HashMap<TextAttribute,Object>();
		attributes.put(TextAttribute.FAMILY, font.getName());
		// The float cast forces fractional division, so a size that is not a multiple of
		// TWIPS_PER_POINT keeps its fraction.
		attributes.put(TextAttribute.SIZE, Float.valueOf(font.getSize() / (float) MetricConvertor.TWIPS_PER_POINT));  //  Screen size of font
		attributes.put(TextAttribute.WEIGHT, font.isBold()
				? TextAttribute.WEIGHT_BOLD : TextAttribute.WEIGHT_REGULAR);
		attributes.put(TextAttribute.POSTURE, font.isItalic()
				? TextAttribute.POSTURE_OBLIQUE : TextAttribute.POSTURE_REGULAR);
		return new java.awt.Font(attributes);
	}
}
