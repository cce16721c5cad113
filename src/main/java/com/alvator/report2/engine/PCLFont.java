package com.alvator.report2.engine;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A PCL font of config/pcl.xml. A printer-resident font is selected by its typeface, symbol set
 * and spacing; a soft font is downloaded first (its descriptor header and character data, given in
 * hexadecimal) and then selected by its id.
 */
public class PCLFont {

	private int m_Id;
	private int m_TypeFace;
	private String m_Symbols;
	private boolean m_Fixed;
	private boolean m_Condensed;
	private String m_Header;
	private List<String> m_Bytes = new ArrayList<String>();

	public void setId(int id) {
		m_Id = id;
	}

	/**
	 * The PCL typeface number, such as 4101 for CG Times.
	 */
	public void setTypeFace(int typeFace) {
		m_TypeFace = typeFace;
	}

	/**
	 * The PCL symbol set, such as "19U" for Windows Latin 1.
	 */
	public void setSymbols(String symbols) {
		m_Symbols = symbols;
	}

	/**
	 * A fixed font has fixed pitch; a proportional font is the default.
	 */
	public void setFixed(boolean fixed) {
		m_Fixed = fixed;
	}

	/**
	 * A condensed fixed font is selected at 16.67 characters per inch instead of 10.
	 */
	public void setCondensed(boolean condensed) {
		m_Condensed = condensed;
	}

	/**
	 * The soft font's descriptor, in hexadecimal; white space is ignored.
	 */
	public void setHeader(String header) {
		m_Header = header;
	}

	/**
	 * Adds a block of the soft font's character downloads: PCL bytes in hexadecimal, written as
	 * they stand.
	 */
	public void addBytes(String bytes) {
		m_Bytes.add(bytes);
	}

	/**
	 * Gives the font its id (ESC *c#D) and downloads its descriptor (ESC )s#W). A font without a
	 * header writes nothing.
	 */
	public void writeHeader(PCLStream out) {
		if (m_Header != null) {
			byte[] header = fromHex(m_Header);
			out.writeCommand("*c" + m_Id + "D");
			out.writeCommand(")s" + header.length + "W");
			out.write(header, 0, header.length);
		}
	}

	/**
	 * Writes the character downloads in the order they were added.
	 */
	public void writeBytes(PCLStream out) {
		for (String block : m_Bytes) {
			byte[] bytes = fromHex(block);
			out.write(bytes, 0, bytes.length);
		}
	}

	/**
	 * Selects this font as the primary font. Selecting by number uses the id of a downloaded font
	 * (ESC (#X); otherwise the font is selected by symbol set (the given one, or the font's own
	 * when null), spacing, pitch for a fixed font and typeface. The orientation is set first,
	 * because the printer only offers fonts of the page's orientation.
	 */
	public void selectFont(PCLStream out, String symbol, boolean portrait, boolean number) {
		out.writeCommand("&l" + (portrait ? 0 : 1) + "O");
		if (number) {
			out.writeCommand("(" + m_Id + "X");
			return;
		}
		String symbols = (symbol != null) ? symbol : m_Symbols;
		if (symbols != null) {
			out.writeCommand("(" + symbols);
		}
		out.writeCommand("(s" + (m_Fixed ? 0 : 1) + "P");
		if (m_Fixed) {
			out.writeCommand("(s" + (m_Condensed ? "16.67" : "10") + "H");
		}
		out.writeCommand("(s" + m_TypeFace + "T");
	}

	private static byte[] fromHex(String hex) {
		String digits = hex.replaceAll("\\s", "");
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		for (int i = 0; i + 1 < digits.length(); i += 2) {
			bytes.write(Integer.parseInt(digits.substring(i, i + 2), 16));
		}
		return bytes.toByteArray();
	}
}
