/*
 * Maps report colour names and RGB values to jxl palette colours, caching each result. A name is
 * first looked up among the predefined names, then through StandardColor as an AWT colour whose
 * RGB is matched to the nearest palette entry by squared distance. A static block also swaps the
 * library's VIOLET entry in the getAllColours array for a colour with fixed RGB components at
 * index 20.
 */
package com.alvator.report2.physical.xls.jxl;

import com.alvator.arch.ElxLoggerJ;
import com.alvator.arch.StringUtil;
import com.alvator.ui.StandardColor;

import java.awt.Color;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import jxl.format.Colour;
import jxl.format.RGB;

public class ColorManager {
	 static class FixedColour extends Colour {
		public FixedColour(int index, String name, int red, int green, int blue) {
			super(index, name, red, green, blue);
		}
	}

	 private static final FixedColour FIXED_VIOLET = new FixedColour(20, "violet", 0x80, 0, 0x80);

	 static {
		Colour[] all = Colour.getAllColours();

	 	for (int i = 0; i < all.length; ++i) {
	 		// Only the first VIOLET entry found is replaced.
	 		if (all[i] == Colour.VIOLET) {
	 			all[i] = FIXED_VIOLET;
		 		break;
	 		}
	 	}
	 }

 	public static Colour lookup(String colorStr) {
 		// Empty names give null, which callers treat as no colour.
 		if (StringUtil.isEmpty(colorStr)) {
 			return null;
 		}

 		Colour color = m_Colors.get(colorStr);

 		if (color == null) {
 			Color awtColor = StandardColor.lookup(colorStr, (Color)null);
 			if (awtColor != null) {
 				color = lookup(awtColor.getRGB());
 			} else {
 				// Unknown names are logged, mapped to black and cached, so the warning appears
 				// once per name.
 				m_Log.warn("Bad color: " + colorStr + ", defaulting to black");
 				color = Colour.BLACK;
 			}
 			// A transparent AWT colour yields null, which is not cached and is resolved again on
 			// the next call.
 			if (color != null) {
 				m_Colors.put(colorStr, color);
 			}
 		}
 		return color;
 	}

 	public static Colour lookup(int rgbInt) {
 		Integer key = new Integer(rgbInt);
 		Colour color = m_ColorsByRGB.get(key);

 		if (color == null) {
 			// An alpha byte of zero means fully transparent, and the method returns null without
 			// caching.
 			if ((rgbInt & 0xff000000) >> 24 == 0) {
 				return null;
 			}

 			int r = (rgbInt & 0xff0000) >> 16;
 			int g = (rgbInt & 0xff00) >> 8;
 			int b = (rgbInt & 0xff);
 			int distance = Integer.MAX_VALUE;
 			// The named colours are searched first, and a match within squared distance 5 is kept.
 			// An offset of (2,1,0) scores 5 and stays, while (3,0,0) scores 9 and triggers a
 			// search of the full palette, which can only improve on the best match so far.
 			Iterator<Colour> it = m_Colors.values().iterator();

 			while (it.hasNext()) {
 				Colour tempColor = it.next();
 				int tempDistance = distance(r, g, b, tempColor);

 				if (tempDistance < distance) {
 					distance = tempDistance;
 					color = tempColor;
 				}
 				if (distance == 0) {
 					break;
 				}
 			}
 			if (distance > 5) {
 				Colour[] colors = Colour.getAllColours();

 				for (int i = 0; i < colors.length; ++i) {
 					int tempDistance = distance(r, g, b, colors[i]);

 					if (tempDistance < distance) {
 						distance = tempDistance;
 						color = colors[i];
 					}
 					if (distance == 0) {
 						break;
 					}
 				}
 			}

 			if (color != null) {
 				m_ColorsByRGB.put(key, color);
 			}
 			return color;
 		}
 		return color;
 	}

	/**
	 * Squared Euclidean distance against the colour's default RGB, which avoids square roots; for
	 * example, (10,0,0) against (7,4,0) gives 9+16+0=25.
	 */
	private static int distance(int r, int g, int b, Colour color) {
		assert color != null : "ColorManager distance(colour) == null";

		RGB rgb = color.getDefaultRGB();
		int rdist = r - rgb.getRed();
		int gdist = g - rgb.getGreen();
		int bdist = b - rgb.getBlue();

		return rdist * rdist + gdist * gdist + bdist * bdist;
	}

	private static Map<Integer, Colour> m_ColorsByRGB = new HashMap<Integer, Colour>();
	private static ElxLoggerJ m_Log = ElxLoggerJ.getLogger(ColorManager.class);
	/**
	 * Filled by the static block below; its keys are the exact, case-sensitive names that
	 * lookup(String) matches before falling back to StandardColor.
	 */
	private static Map<String, Colour> m_Colors = new HashMap<String, Colour>();

	static {
		m_Colors.put("Black", Colour.PALETTE_BLACK);
		m_Colors.put("Blue", Colour.BLUE);
		m_Colors.put("Cyan", Colour.TURQUOISE);
		m_Colors.put("Dark Gray", Colour.GREY_80_PERCENT);
		m_Colors.put("Gray", Colour.GREY_50_PERCENT);
		m_Colors.put("Green", Colour.GREEN);
		m_Colors.put("Light Gray", Colour.GREY_25_PERCENT);
		m_Colors.put("Magenta", Colour.VIOLET);
		m_Colors.put("Orange", Colour.ORANGE);
		m_Colors.put("Pink", Colour.PINK);
		m_Colors.put("Red", Colour.RED);
		m_Colors.put("White", Colour.WHITE);
		m_Colors.put("Yellow", Colour.YELLOW);
	}
}
