/*
 * Measures text for PDF output with an iText BaseFont chosen for each report font, returning
 * widths and line metrics in twips. The constructor picks the base font, either from an entry in
 * the static FONT_MAPPED table keyed by AWT font name or from the PDF generator's default font
 * mapper, and then caches ascent, descent, leading and height once. Width calls ask the base font
 * at the point size worked out in the constructor.
 */
package com.alvator.report2.engine;

import com.alvator.graphics.font.Font;
import com.alvator.graphics.font.IFontMeasurer;
import com.alvator.report2.font.FontUtil;
import com.alvator.report2.physical.pdf.PDFGenerator;
import com.alvator.report2.util.MetricConvertor;
import com.lowagie.text.DocumentException;
import com.lowagie.text.pdf.BaseFont;

import java.io.IOException;
import java.util.HashMap;

public class PDFFontMeasurer implements IFontMeasurer
{

	/**
	 * Keyed by AWT font name.
	 */
	private static HashMap<String, FontMapper> FONT_MAPPED = new HashMap<>();

	private BaseFont m_BaseFont;
	private Font m_GraphicFont;
	private int m_GraphicFontSize;

	private float m_Ascent;
	private float m_Descent;
	private float m_Leading;
	private float m_Height;

	public PDFFontMeasurer(Font f)
	{
		m_GraphicFont = f;
		// Integer division drops fractional points, so a 10.5 point font is measured at 10.
		m_GraphicFontSize = m_GraphicFont.getSize() / MetricConvertor.TWIPS_PER_POINT;
		java.awt.Font awtFont = FontUtil.getAWTFont(m_GraphicFont);
		String fn = awtFont.getFontName();

		String fontName = null;
		String encoding = BaseFont.WINANSI; // "Cp1252";
		boolean embedded = false;
		boolean createNewBaseFont = false;
		// An entry for this AWT font name overrides the default mapping with its own PDF font
		// name, encoding and embedding flag.
		FontMapper fontMapper = FONT_MAPPED.get(fn);
		if (fontMapper != null)
		{
			fontName = fontMapper.m_PDFFontName;
			encoding = fontMapper.m_Encoding;
			embedded = fontMapper.m_Embedded;
			createNewBaseFont = true;
		}

		try
		{
			if (createNewBaseFont)
			{
				m_BaseFont = BaseFont.createFont(fontName, encoding, embedded);
			}
			else
			{
				m_BaseFont = PDFGenerator.getDefaultFontMapper().awtToPdf(awtFont);
			}
		}
		catch (DocumentException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

		// Must run after m_BaseFont is set, as every metric is read from it.
		cacheMetrics();

	}

	//
	// Return the anticipated width of the given string if rendered according to
	// the receiver font
	//
	public float getWidth(String value)
	{
		return getSpacedWidth(value);

	}

	public float getSpacedWidth(String line)
	{
		return m_BaseFont.getWidthPoint(line, m_GraphicFontSize) * MetricConvertor.TWIPS_PER_POINT;
	}

	public float getCharWidth(char c)
	{
		return m_BaseFont.getWidthPoint(c, m_GraphicFontSize) * MetricConvertor.TWIPS_PER_POINT;
	}

	public float getWidth(String line, int start, int len)
	{
		String substr = line.substring(start, start + len);
		return getWidth(substr);
	}

	public float getWidth(char[] line, int start, int len)
	{
		// The whole array becomes a String first, so start and start+len must lie within it.
		String substr = (new String(line)).substring(start, start + len);
		return getWidth(substr);
	}

	public float getHeight()
	{
		return m_Height;
	}

	private void cacheMetrics()
	{
		m_Ascent = m_BaseFont.getFontDescriptor(BaseFont.AWT_ASCENT, m_GraphicFontSize) * MetricConvertor.TWIPS_PER_POINT;
		// Negated so the descent is kept as a positive distance, like ascent and leading.
		m_Descent = -m_BaseFont.getFontDescriptor(BaseFont.AWT_DESCENT, m_GraphicFontSize) * MetricConvertor.TWIPS_PER_POINT;
		m_Leading = m_BaseFont.getFontDescriptor(BaseFont.AWT_LEADING, m_GraphicFontSize) * MetricConvertor.TWIPS_PER_POINT;

		// Height is the sum of the three parts: ascent 180, descent 40 and leading 20 give 240
		// twips.
		m_Height = m_Ascent + m_Descent + m_Leading;
	}

	public float getAscent()
	{
		return m_Ascent;
	}

	public float getDescent()
	{
		return m_Descent;
	}

	public float getLeading()
	{
		return m_Leading;
	}

	/**
	 * Value type for FONT_MAPPED entries; the constructor reads the PDF font name, encoding and
	 * embedding flag.
	 */
	public static class FontMapper
	{
		public String m_FontName;
		public String m_PDFFontName;
		public String m_Encoding;
		public boolean m_Embedded;
	}

}
