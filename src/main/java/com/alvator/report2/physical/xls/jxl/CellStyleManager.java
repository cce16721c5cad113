/*
 * Turns abstract cell styles into cached jxl cell formats. A CellStyle bundles optional border,
 * font and background parts, and getCellFormat builds a key from those parts and reuses the format
 * already built for an equal key. As a result, each distinct combination produces one format per
 * manager. Building starts from the font part's format, or from a plain format, then layers border
 * sides and a solid background onto it, with fonts supplied by the render context's font manager.
 */
package com.alvator.report2.physical.xls.jxl;

import com.alvator.arch.ElxLoggerJ;
import com.alvator.graphics.BorderStyle;
import com.alvator.graphics.font.Font;
import com.alvator.report2.physical.xls.XLSRenderContext;

import java.util.HashMap;
import java.util.Map;

import jxl.format.Alignment;
import jxl.format.Border;
import jxl.format.BorderLineStyle;
import jxl.format.CellFormat;
import jxl.format.Colour;
import jxl.format.Pattern;
import jxl.format.VerticalAlignment;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WriteException;

public class CellStyleManager {
	public CellStyleManager(XLSRenderContext context) {
		m_Context = context;
	}
	
	public int getStyleCount() {
		return m_Styles.size();
	}

	/**
	 * Cached formats are shared by every cell with the same key, so a returned format must not be
	 * changed afterwards or all those cells change with it.
	 */
	public CellFormat getCellFormat(CellStyle style) throws WriteException {
		String key = style.getKey();
		CellFormat format = m_Styles.get(key);

		if (format == null) {
			format = style.buildCellFormat(m_Context);
			m_Styles.put(key, format);
		}
		return format;
	}

	public static class CellStyle {
		/**
		 * Missing parts appear as "null", so a style with only a background yields "null|null|"
		 * followed by the colour's index value.
		 */
		public String getKey() {
			StringBuffer buf = new StringBuffer();

			buf.append((border != null) ? border.getKey() : "null");
			buf.append("|");
			buf.append((font != null) ? font.getKey() : "null");
			buf.append("|");
			buf.append((background != null) ? background.getKey() : "null");
			return buf.toString();
		}

		public CellFormat buildCellFormat(XLSRenderContext context) throws WriteException {
			WritableCellFormat cellFormat = null;

			// The font part supplies the base format because it also carries wrap and alignment;
			// border and background are then set on that same object.
			if (font != null) {
				cellFormat = font.buildStyle(context);
			} else {
				cellFormat = new WritableCellFormat();
			}
			if (border != null) {
				border.setStyle(cellFormat);
			}
			if (background != null) {
				background.setStyle(cellFormat);
			}
			return cellFormat;
		}

		public MyBorder border;
		public MyFont font;
		public MyBackground background;
	}

	public static class MyBorder {
		public MyBorder(String borderStyle, int borderWidth, Colour borderColor) {
			this.borderStyle = borderStyle;
			this.borderWidth = borderWidth;
			this.borderColor = borderColor;
		}

		/**
		 * The side flags are part of the key, so boxes that differ only in which sides are drawn
		 * get separate formats.
		 */
		public String getKey() {
			return borderStyle + "," + borderWidth + "," + borderColor + "," + left + "," + top + "," + right + "," + bottom;
		}

		public void setStyle(WritableCellFormat cellFormat) throws WriteException {
			BorderLineStyle style = getBorderStyle();

			// Only enabled sides get a line, and disabled sides keep the format's default.
			if (bottom) {
				cellFormat.setBorder(Border.BOTTOM, style, borderColor);
			}
			if (left) {
				cellFormat.setBorder(Border.LEFT, style, borderColor);
			}
			if (right) {
				cellFormat.setBorder(Border.RIGHT, style, borderColor);
			}
			if (top) {
				cellFormat.setBorder(Border.TOP, style, borderColor);
			}
		}

		/**
		 * Solid borders choose a weight by width: below 20 is hair, 20 to 35 is thin, 36 to 80 is
		 * medium and above 80 is thick, so a width of 30 gives THIN. Unknown style names are
		 * logged and drawn with no line.
		 */
		protected BorderLineStyle getBorderStyle() {
			BorderStyle style = BorderStyle.get(borderStyle);

			if (BorderStyle.SOLID == style) {
				if (borderWidth < 20) {
					return BorderLineStyle.HAIR;
				} else if (borderWidth <= 35) {
					return BorderLineStyle.THIN;
				} else if (borderWidth <= 80) {
					return BorderLineStyle.MEDIUM;
				} else {
					return BorderLineStyle.THICK;
				}
			} else if (BorderStyle.NONE == style) {
				return BorderLineStyle.NONE;
			} else if (BorderStyle.DASHED == style) {
				return BorderLineStyle.DASHED;
			} else if (BorderStyle.DOTTED == style) {
				return BorderLineStyle.DOTTED;
			} else if (BorderStyle.DOUBLE == style) {
				return BorderLineStyle.DOUBLE;
			} else if (BorderStyle.DOTDASH == style) {
				return BorderLineStyle.DASH_DOT;
			} else if (BorderStyle.DOTDOTDASH == style) {
				return BorderLineStyle.DASH_DOT_DOT;
			} else {
				m_Log.warn("Border style not supported: " + borderStyle);
				return BorderLineStyle.NONE;
			}
		}

		public String borderStyle;
		public int borderWidth;
		public Colour borderColor;
		/**
		 * All four sides are drawn by default until the caller clears them.
		 */
		public boolean left = true;
		public boolean top = true;
		public boolean right = true;
		public boolean bottom = true;
	}

	public static class MyFont {
		public MyFont(Font font, boolean fontUnderline, Colour fontColor, String alignment, String valignment) {
			this.font = font;
			this.fontUnderline = fontUnderline;
			this.fontColor = fontColor;
			this.alignment = alignment;
			this.valignment = valignment;
		}

		/**
		 * The font comes from the context's font manager, so formats with equal font, colour and
		 * underline share one jxl font.
		 */
		public WritableCellFormat buildStyle(XLSRenderContext context) throws WriteException {
			WritableFont wf = context.getFontManager().getFont(font, fontColor, fontUnderline);
			WritableCellFormat format = new WritableCellFormat(wf);

			// Wrapping is always on, so newline-joined text shows on separate lines within the
			// cell.
			format.setWrap(true);
			// alignment must be non-null here, and values other than the four names leave the
			// library's default horizontal alignment.
			if (alignment.equals("Left")) {
				format.setAlignment(Alignment.LEFT);
			} else if (alignment.equals("Center")) {
				format.setAlignment(Alignment.CENTRE);
			} else if (alignment.equals("Right")) {
				format.setAlignment(Alignment.RIGHT);
			} else if (alignment.equals("Justify")) {
				format.setAlignment(Alignment.JUSTIFY);
			}
			// Any vertical value other than "Center" or "Bottom", including null, gives TOP.
			if ("Center".equals(valignment)) {
				format.setVerticalAlignment(VerticalAlignment.CENTRE);
			} else if ("Bottom".equals(valignment)) {
				format.setVerticalAlignment(VerticalAlignment.BOTTOM);
			} else {
				format.setVerticalAlignment(VerticalAlignment.TOP);
			}
			return format;
		}

		public String getKey() {
			return font + "," + fontUnderline + "," + fontColor + "," + alignment + "," + valignment;
		}

		public Font font;
		public boolean fontUnderline;
		public Colour fontColor;
		public String alignment;
		public String valignment;
	}

	public static class MyBackground {
		public MyBackground(Colour backgroundColor) {
			this.backgroundColor = backgroundColor;
		}

		public String getKey() {
			// Only the palette index identifies a background, so colours sharing an index share a
			// format.
			return Integer.toString(backgroundColor.getValue());
		}

		public void setStyle(WritableCellFormat cellFormat) throws WriteException {
			// The background is always applied as a solid fill.
			cellFormat.setBackground(backgroundColor, Pattern.SOLID);
		}

		public Colour backgroundColor;
	}

	private XLSRenderContext m_Context;
	private Map<String, CellFormat> m_Styles = new HashMap<String, CellFormat>();
		private static final ElxLoggerJ m_Log = ElxLoggerJ.getLogger(CellStyleManager.CellStyle.class);
}
