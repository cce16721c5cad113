package com.alvator.report2.html;

import com.alvator.glint.IGlint;
import com.alvator.glint.g2d.GlintGraphics2D;
import com.alvator.graphics.WritingMode;
import com.alvator.report2.physical.glint.GGrid;
import com.alvator.tree.CellStructure;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

/**
 * Lays the text of a character grid into cells, one row of cells per row of boxes and one column
 * per column of boxes, for output as HTML blocks. The grid places the characters itself: each
 * method draws it in its writing mode and puts every character drawn into the cell of the box
 * it lands in. Boxes without a character get no cell.
 */
public class PlainHTMLGenerator {

	/**
	 * Rows left to right, from the top row down.
	 */
	public static void renderBoxesLRTB(GGrid grid, CellStructure cells) {
		renderBoxes(grid, WritingMode.LR_TB, cells);
	}

	/**
	 * Rows right to left, from the top row down.
	 */
	public static void renderBoxesRLTB(GGrid grid, CellStructure cells) {
		renderBoxes(grid, WritingMode.RL_TB, cells);
	}

	/**
	 * Columns top to bottom, from the rightmost column.
	 */
	public static void renderBoxesTBRL(GGrid grid, CellStructure cells) {
		renderBoxes(grid, WritingMode.TB_RL, cells);
	}

	/**
	 * Columns top to bottom, from the leftmost column.
	 */
	public static void renderBoxesTBLR(GGrid grid, CellStructure cells) {
		renderBoxes(grid, WritingMode.TB_LR, cells);
	}

	/**
	 * The grid is moved to the origin, keeping its size, boxes and offsets, so that a character's
	 * position tells its box.
	 */
	private static void renderBoxes(GGrid grid, WritingMode mode, final CellStructure cells) {
		grid.setWritingMode(mode);
		grid.calculate();
		final Dimension box = grid.getBoxSize();
		final int left = grid.getXOffset() / 2;
		final int top = grid.getYOffset() / 2;
		grid.setRectangle(new Rectangle(0, 0, grid.getBoxColumns() * box.width + grid.getXOffset(),
			grid.getBoxRows() * box.height + grid.getYOffset()));

		// Lines and glyphs go to a scratch surface; only the characters' places are kept.
		BufferedImage scratch = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = scratch.createGraphics();
		try {
			grid.draw(new GlintGraphics2D(g) {
				public void drawText(IGlint.FontId fontId, IGlint.ColorId colorId, int x, int y,
					int alignment, String text) {
					put(x, y, text);
				}

				public void drawRotatedText(IGlint.FontId fontId, IGlint.ColorId colorId, int x,
					int y, int alignment, int angle, String text) {
					put(x, y, text);
				}

				private void put(int x, int y, String text) {
					int row = Math.floorDiv(y - top, box.height);
					int col = Math.floorDiv(x - left, box.width);
					if (row >= 0 && row < grid.getBoxRows() && col >= 0 && col < grid.getBoxColumns()
						&& cells.getCell(row, col) == null)
						cells.setCell(row, col, new CellStructure.Cell(text));
				}
			});
		} finally {
			g.dispose();
		}
	}
}
