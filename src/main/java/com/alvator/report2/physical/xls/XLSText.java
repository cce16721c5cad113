/*
 * Renders one rectangle of report text as a single spreadsheet cell. The rectangle's area is
 * merged, its Text elements are joined by newlines and passed through the render context's
 * substitution, and the result is written as either a numeric cell or a label. Borders and
 * background come from the rectangle, while font, colour and alignment come from the first Text
 * found. getNumber decides whether the content counts as a number, and a hyperlink is added only
 * when the first URL matches the cell content.
 */
package com.alvator.report2.physical.xls;

import com.alvator.arch.ElxLoggerJ;
import com.alvator.arch.StringUtil;
import com.alvator.report2.font.FontUtil;
import com.alvator.report2.logical.model.LogicalElement;
import com.alvator.report2.logical.model.Rectangle;
import com.alvator.report2.logical.model.Text;
import com.alvator.report2.physical.xls.jxl.CellStyleManager.CellStyle;
import com.alvator.report2.physical.xls.jxl.CellStyleManager.MyBackground;
import com.alvator.report2.physical.xls.jxl.CellStyleManager.MyBorder;
import com.alvator.report2.physical.xls.jxl.CellStyleManager.MyFont;
import com.alvator.report2.physical.xls.jxl.ColorManager;
import com.alvator.report2.raw.model.Field;
import com.alvator.report2.raw.model.RawModelElement;

import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.Iterator;

import jxl.format.CellFormat;
import jxl.format.Colour;
import jxl.write.Label;
import jxl.write.WriteException;

public class XLSText extends XLSElement {
	public XLSText(Rectangle rectangle) {
		super(rectangle.getLeft(), rectangle.getTop(), rectangle.getWidth(), rectangle.getHeight());
		m_Rectangle = rectangle;
	}
	
	public void render(XLSRenderContext context) throws WriteException {
		// Merging comes first so that the whole rectangle spans one cell, and the value below is
		// written at the column and row mapped from m_Left and m_Top.
		context.mergeCells(this);

		int col = context.getColumn(m_Left);
		int row = context.getRow(m_Top);
		CellStyle style = createCellStyle(m_Rectangle);
		StringBuffer buffer = new StringBuffer();
		boolean styleAdjusted = false;
		String url = null;

		for (Iterator<LogicalElement> it = m_Rectangle.getLogicalElementIterator(); it.hasNext();) {
			LogicalElement elem = it.next();

			if (elem instanceof Text) {
				Text text = (Text)elem;

				// Only the first Text sets the font, so later Texts in the same rectangle share
				// that style.
				if (!styleAdjusted) {
					adjustCellStyle(style, text);
					styleAdjusted = true;
				}
				buffer.append(text.getText());
				// A newline follows every Text that is not the last element of the rectangle,
				// whatever kind of element comes next.
				if (it.hasNext()) {
					buffer.append("\n");
				}
				// The first non-null URL wins, and later Texts cannot replace it.
				if (url == null) {
					url = text.getURL();
				}
			}
		}

		CellFormat format = context.getCellFormat(style);
		String content = context.substitute(buffer.toString());

		if (context.isForceNumbersAsText()) {
			Label label = new Label(col, row, content);

			label.setCellFormat(format);
			context.addCell(label);
		} else if (content.startsWith("'")) {
			String substr = content.substring(1);

			if (getNumber(substr) != null) {
				content = substr;
			}

			Label label = new Label(col, row, content);

			label.setCellFormat(format);
			context.addCell(label);
		} else {
			// Content such as "42" becomes a numeric cell, and anything getNumber rejects stays a
			// label.
			Number n = getNumber(content);

			if (n != null) {
				jxl.write.Number number = new jxl.write.Number(col, row, n.doubleValue());

				number.setCellFormat(format);
				context.addCell(number);
			} else {
				Label label = new Label(col, row, content);

				label.setCellFormat(format);
				context.addCell(label);
			}
		}
		// The link is attached only when the trimmed URL equals the trimmed cell text, so a cell
		// whose text differs from its link gets none.
		if (StringUtil.notEmpty(url) && url.trim().equals(content.trim())) {
			context.addHyperlink(col, row, url);
		}
	}
	
	public String toString() {
		StringBuilder buf = new StringBuilder();
		
		buf.append("Text[");
		for (Iterator<LogicalElement> it = m_Rectangle.getLogicalElementIterator(); it.hasNext();) {
			LogicalElement elem = it.next();

			if (elem instanceof Text) {
				buf.append(((Text)elem).getText());
				if (it.hasNext()) {
					buf.append("\n");
				}
			}
		}
		buf.append("]");
		return buf.toString();
	}
	
	/**
	 * Accepts a number only if the default-locale format consumes the whole trimmed string. For
	 * example, "12" gives 12, while "12abc" stops at index 2, short of length 5, and returns null.
	 * Blank input also returns null.
	 */
	public static Number getNumber(String str) {
		str = str.trim();

		if (str.length() == 0) {
			return null;
		}

		try {
			ParsePosition pos = new ParsePosition(0);
			Number number;

			// The format is one shared static instance and NumberFormat is not thread-safe, so
			// parsing is serialized on it.
			synchronized (m_NumberFormat) {
				number = m_NumberFormat.parse(str, pos);
				if (pos.getIndex() < str.length()) {
					return null;
				}
			}

			return number;
		} catch (NumberFormatException e) {
			m_Log.warn("NumberFormatException in getNumber(\"" + str + "\")");
			return null;
		}
	}

	public static CellStyle createCellStyle(Rectangle rectangle) {
		CellStyle style = new CellStyle();

		// No border is built for a null or "Transparent" style; otherwise each side is switched on
		// or off according to the rectangle's flags.
		if ((rectangle.getBorderStyle() != null) &&
			                  (!"Transparent".equals(rectangle.getBorderStyle()))) {
			Colour color = ColorManager.lookup(rectangle.getBorderColor());

			style.border = new MyBorder(rectangle.getBorderStyle(), rectangle.getBorderWidth(), color);
			style.border.top = rectangle.isBorderTop();
			style.border.left = rectangle.isBorderLeft();
			style.border.bottom = rectangle.isBorderBottom();
			style.border.right = rectangle.isBorderRight();
		}

		Colour bg = ColorManager.lookup(rectangle.getBackgroundColor());

		// An empty or unresolvable background colour leaves the cell without a fill.
		if (bg != null) {
			style.background = new MyBackground(bg);
		}
		return style;
	}

	private static void adjustCellStyle(CellStyle style, Text text) {
		Colour color = ColorManager.lookup(text.getFontColor());

		if (color == null) {
			color = Colour.BLACK;
		}

		RawModelElement raw = text.getRaw();
		// Vertical alignment comes from a Field raw element, and any other source defaults to
		// "Top".
		String valign = (raw instanceof Field) ? ((Field) raw).getVerticalAlign() : "Top";

		style.font = new MyFont(FontUtil.getFont(text), text.isFontUnderline(), color, text.getTextAlign(), valign);
	}
	
	private Rectangle m_Rectangle;
	private static NumberFormat m_NumberFormat = NumberFormat.getInstance();
	private static final ElxLoggerJ m_Log = ElxLoggerJ.getLogger(XLSText.class);
}
