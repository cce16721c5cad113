package com.alvator.report2.physical.pdf;

import com.alvator.graphics.font.Font;
import com.alvator.report2.engine.PDFFontMeasurer;
import com.alvator.report2.physical.GraphicalRenderContext;
import com.alvator.report2.util.VariableSubstitution;
import com.lowagie.text.pdf.PdfContentByte;

import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.util.HashMap;
import java.util.Map;

/**
 * The context of one PDF page. The graphics are measured in points with the origin at the top
 * left of the holder being rendered; the direct content is the page in PDF space, whose origin is
 * the bottom left.
 */
public class PDFRenderContext extends GraphicalRenderContext {

	private Graphics2D m_Graphics;
	private PdfContentByte m_DirectContent;
	private float m_PageHeight;
	private int m_ImageResolution;
	private VariableSubstitution m_VariableSubstitution;
	private Map<Font, PDFFontMeasurer> m_Measurers = new HashMap<Font, PDFFontMeasurer>();

	/**
	 * @param pageHeight the page height in points
	 * @param variables the substitution variables, holding the page number and count of the page
	 */
	public PDFRenderContext(Graphics2D graphics, PdfContentByte directContent, float pageHeight,
			int imageResolution, VariableSubstitution variables) {
		super(null);
		m_Graphics = graphics;
		m_DirectContent = directContent;
		m_PageHeight = pageHeight;
		m_ImageResolution = imageResolution;
		m_VariableSubstitution = variables;
	}

	public Object getGraphics() {
		return m_Graphics;
	}

	public PdfContentByte getDirectContent() {
		return m_DirectContent;
	}

	/**
	 * Turns a point of the graphics, in points from the current origin, into PDF page space. For
	 * example, on an 842 point high page with the origin moved to 36,36, the point 0,100 gives
	 * 36,706.
	 */
	public Point2D transform(double x, double y) {
		Point2D p = m_Graphics.getTransform().transform(new Point2D.Double(x, y), null);
		return new Point2D.Double(p.getX(), m_PageHeight - p.getY());
	}

	/**
	 * The resolution, in dots per inch, at which images without one of their own are rasterised.
	 */
	public int getImageResolution() {
		return m_ImageResolution;
	}

	/**
	 * Replaces the ${...} variables, such as ${#} for the page number, in a text.
	 */
	public String substituteVariables(String text) {
		return m_VariableSubstitution.substitute(text);
	}

	/**
	 * The measurer of a font with the metrics of the PDF font it is written in; one per font.
	 */
	public PDFFontMeasurer getFontMeasurer(Font font) {
		PDFFontMeasurer measurer = m_Measurers.get(font);
		if (measurer == null) {
			measurer = new PDFFontMeasurer(font);
			m_Measurers.put(font, measurer);
		}
		return measurer;
	}
}
