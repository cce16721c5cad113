package com.alvator.report2.html;

import com.alvator.arch.StringUtil;
import com.alvator.graphics.BorderStyle;
import com.alvator.report2.logical.model.Grid;
import com.alvator.report2.logical.model.LogicalElementHolder;
import com.alvator.report2.logical.model.Page;
import com.alvator.report2.logical.model.Rectangle;
import com.alvator.report2.logical.model.SizableElement;
import com.alvator.report2.logical.model.Text;
import com.alvator.report2.raw.model.PageSetup;
import com.alvator.ui.StandardColor;

import java.awt.Color;

/**
 * Builds the CSS of the elements of a page. Elements are placed absolutely, in pixels of one
 * point (20 twips), relative to the block of their enclosing holder.
 */
public class StyleBuilder implements HTMLConstants {

	/**
	 * The page's own block: as large as the paper.
	 */
	public Style getStyle(Page page) {
		PageSetup pageSetup = page.getPageSetup();
		Style style = new Style();
		style.add("position", "relative");
		style.add("width", px(pageSetup.getWidth()));
		style.add("height", px(pageSetup.getHeight()));
		return style;
	}

	/**
	 * A drawn element (image, glint, SVG) shows only what lies inside its box.
	 */
	public Style getStyle(SizableElement element) {
		Style style = new Style();
		style.add("overflow", "hidden");
		return style;
	}

	public Style getStyle(LogicalElementHolder holder) {
		Style style = new Style();
		addColor(style, "background-color", holder.getBackgroundColor());
		return style;
	}

	/**
	 * Background and the borders on the sides the rectangle draws.
	 */
	public Style getStyle(Rectangle rect) {
		Style style = getStyle((LogicalElementHolder)rect);
		BorderStyle borderStyle = BorderStyle.get(rect.getBorderStyle());
		if (borderStyle != null && borderStyle != BorderStyle.NONE && rect.getBorderWidth() > 0) {
			String border = px(rect.getBorderWidth()) + " " + getBorderStyle(borderStyle) + " "
				+ getColor(StandardColor.lookup(rect.getBorderColor(), Color.BLACK));
			if (rect.isBorderLeft())
				style.add("border-left", border);
			if (rect.isBorderTop())
				style.add("border-top", border);
			if (rect.isBorderRight())
				style.add("border-right", border);
			if (rect.isBorderBottom())
				style.add("border-bottom", border);
		}
		return style;
	}

	public Style getStyle(Text text) {
		Style style = new Style();
		addFont(style, text.getFontName(), text.getFontSize(), text.isFontBold(), text.isFontItalic(),
			text.isFontUnderline(), text.isFontStrikethrough(), text.getFontColor());
		if (StringUtil.notEmpty(text.getTextAlign()))
			style.add("text-align", text.getTextAlign().toLowerCase());
		style.add("overflow", "hidden");
		return style;
	}

	/**
	 * The style of one box of a grid: the grid's font, centred, and the box lines that the grid
	 * draws, one pixel wide inside the box: its top, its bottom and, when they have a height, its
	 * sides at full height.
	 */
	public Style getCellStyle(Grid grid) {
		Style style = new Style();
		addFont(style, grid.getFontName(), grid.getFontSize(), grid.isFontBold(), grid.isFontItalic(),
			grid.isFontUnderline(), grid.isFontStrikethrough(), grid.getFontColor());
		style.add("text-align", "center");
		Color color = StandardColor.lookup(grid.getBoxBorderColor());
		if (color.getAlpha() > 0) {
			String border = "1px solid " + getColor(color);
			if (grid.isBoxBorderTop())
				style.add("border-top", border);
			if (grid.isBoxBorderBottom())
				style.add("border-bottom", border);
			if (grid.isBoxBorderSide() && grid.getBoxBorderHeight() > 0) {
				style.add("border-left", border);
				style.add("border-right", border);
			}
			style.add("box-sizing", "border-box");
		}
		return style;
	}

	/**
	 * Places the element at its own position, offset by (x, y) pixels.
	 */
	public void addPositionInfo(SizableElement element, Style style, int x, int y) {
		addPosition(style, x + element.getLeft() / TWIPS_PER_PIXEL, y + element.getTop() / TWIPS_PER_PIXEL,
			element.getWidth() / TWIPS_PER_PIXEL, element.getHeight() / TWIPS_PER_PIXEL);
	}

	/**
	 * Places a rectangle so that its borders, which CSS draws outside the content, stay inside
	 * its bounds.
	 */
	public void addRectPositionInfo(Rectangle rect, Style style, int x, int y) {
		int border = rect.getBorderWidth() / TWIPS_PER_PIXEL;
		BorderStyle borderStyle = BorderStyle.get(rect.getBorderStyle());
		if (borderStyle == null || borderStyle == BorderStyle.NONE)
			border = 0;
		int horizontal = ((rect.isBorderLeft() ? 1 : 0) + (rect.isBorderRight() ? 1 : 0)) * border;
		int vertical = ((rect.isBorderTop() ? 1 : 0) + (rect.isBorderBottom() ? 1 : 0)) * border;
		addPosition(style, x + rect.getLeft() / TWIPS_PER_PIXEL, y + rect.getTop() / TWIPS_PER_PIXEL,
			Math.max(0, rect.getWidth() / TWIPS_PER_PIXEL - horizontal),
			Math.max(0, rect.getHeight() / TWIPS_PER_PIXEL - vertical));
	}

	/**
	 * Places a box given in twips.
	 */
	public void addPositionInfo(Style style, int left, int top, int width, int height) {
		addPosition(style, left / TWIPS_PER_PIXEL, top / TWIPS_PER_PIXEL, width / TWIPS_PER_PIXEL,
			height / TWIPS_PER_PIXEL);
	}

	private void addPosition(Style style, int left, int top, int width, int height) {
		style.add("position", "absolute");
		style.add("left", left + PX);
		style.add("top", top + PX);
		style.add("width", width + PX);
		style.add("height", height + PX);
	}

	/**
	 * @param size the font size in twips
	 */
	private void addFont(Style style, String name, int size, boolean bold, boolean italic,
		boolean underline, boolean strikethrough, String color) {
		if (StringUtil.notEmpty(name))
			style.add("font-family", "'" + name + "'");
		if (size > 0)
			style.add("font-size", px(size));
		if (bold)
			style.add("font-weight", "bold");
		if (italic)
			style.add("font-style", "italic");
		if (underline || strikethrough)
			style.add("text-decoration", (underline ? "underline" : "")
				+ (underline && strikethrough ? " " : "") + (strikethrough ? "line-through" : ""));
		addColor(style, "color", color);
	}

	/**
	 * Adds the colour unless it is empty, unreadable or fully transparent.
	 */
	private void addColor(Style style, String property, String color) {
		Color c = StandardColor.lookup(color);
		if (c.getAlpha() > 0)
			style.add(property, getColor(c));
	}

	private static String getColor(Color c) {
		return String.format("#%02x%02x%02x", c.getRed(), c.getGreen(), c.getBlue());
	}

	/**
	 * CSS has no dash-dot or wave borders: those are drawn dashed.
	 */
	private static String getBorderStyle(BorderStyle borderStyle) {
		if (borderStyle == BorderStyle.DOTDASH || borderStyle == BorderStyle.DOTDOTDASH
			|| borderStyle == BorderStyle.WAVE)
			return "dashed";
		return borderStyle.getName().toLowerCase();
	}

	private static String px(int twips) {
		return (twips / TWIPS_PER_PIXEL) + PX;
	}
}
