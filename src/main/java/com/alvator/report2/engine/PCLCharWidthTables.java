package com.alvator.report2.engine;

import com.lowagie.text.pdf.BaseFont;

import java.util.ArrayList;
import java.util.List;

/**
 * The character widths of the Times typeface that PCL printers use, for the characters 0 to 255,
 * in 1/400 em, so that a width times the point size over 20 gives twips. They are taken from the
 * Times font metrics that iText ships.
 */
public class PCLCharWidthTables {

	private static final String[] FONTS = {
		BaseFont.TIMES_ROMAN, BaseFont.TIMES_BOLD, BaseFont.TIMES_ITALIC, BaseFont.TIMES_BOLDITALIC
	};

	private List<int[]> m_Tables = new ArrayList<int[]>();

	public PCLCharWidthTables() {
		try {
			for (String name : FONTS) {
				BaseFont font = BaseFont.createFont(name, BaseFont.CP1252, false);
				int[] widths = new int[256];
				for (int c = 0; c < 256; c++) {
					// Metrics are in 1/1000 em; 2/5 of that is 1/400 em.
					widths[c] = Math.round(font.getWidth(c) * 2 / 5f);
				}
				m_Tables.add(widths);
			}
		}
		catch (Exception e) {
			throw new IllegalStateException("Cannot read the Times font metrics: " + e, e);
		}
	}

	/**
	 * @return the tables of regular, bold, italic and bold italic, in that order
	 */
	public List<int[]> getCharWidthTablesArrayList() {
		return m_Tables;
	}
}
