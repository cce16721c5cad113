/*
 * Stores the height, leading, ascent and descent of a font in twips and writes them as XML
 * attributes. Width queries go to a transient AWT FontMetrics, which is set separately and never
 * serialized, and its result is scaled from points to twips. Copies share that AWT object by
 * reference and start with the loaded flag cleared.
 */
package com.alvator.report2.logical.model;

import com.alvator.arch.ElxLoggerJ;
import com.alvator.report2.util.MetricConvertor;
import org.jdom.Element;
import com.alvator.sax.IBean;

/**
 * Font measurements, a subset of those provided by java.awt.FontMetrics.
 * Every measurement is in twips.
 */
public class FontMetrics implements IBean {
	/**
	 * One logger is shared by every instance, and the logError and logInfo helpers write through
	 * it.
	 */
	private static ElxLoggerJ m_Log = ElxLoggerJ.getLogger(FontMetrics.class);

	protected static void logError(String msg) {
		m_Log.error(msg);
	}

	protected static void logError(String msg, java.lang.Throwable causeError) {
		m_Log.error(msg, causeError);
	}

	protected static void logInfo(String msg) {
		m_Log.info(msg);
	}

	public static boolean isHidden(String attrName) {
		return false;
	}

	public String getTagName() {
		return "fontmetrics";
	}

	/**
	 * loaded.  Indicates that all of this object fields have been set.
	 */
	public void loaded() {
		this.m_IsLoaded = true;
	}

	public void dispose() {
	}

	public void copyAttrs(Element elem) {
		// Only the four measurements are written; the AWT object and the loaded flag have no
		// attribute.
		elem.setAttribute("Height", Integer.toString(this.m_Height));
		elem.setAttribute("Leading", Integer.toString(this.m_Leading));
		elem.setAttribute("Ascent", Integer.toString(this.m_Ascent));
		elem.setAttribute("Descent", Integer.toString(this.m_Descent));
	}

	public Object shallowCopy() throws InstantiationException, IllegalAccessException {
		FontMetrics copy = (FontMetrics) getClass().newInstance();
		copy.m_Height = this.m_Height;
		copy.m_Leading = this.m_Leading;
		copy.m_Ascent = this.m_Ascent;
		copy.m_Descent = this.m_Descent;
		// The AWT object is shared, not duplicated, so both copies measure with the same instance.
		copy.m_AWTFontMetrics = m_AWTFontMetrics;
		return copy;
	}

	public int stringWidth(String s) {
		// setAWTFontMetrics must be called first, because the field is null until then. With 20
		// twips per point, a width of 12 becomes 240.
		return m_AWTFontMetrics.stringWidth(s) * MetricConvertor.TWIPS_PER_POINT;
	}

	public int charWidth(char ch) {
		return m_AWTFontMetrics.charWidth(ch) * MetricConvertor.TWIPS_PER_POINT;
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();

		// Lists the four measurements in the order height, leading, ascent, descent, for example
		// FontMetrics 240,40,180,60.
		sb.append("FontMetrics " + m_Height + "," + m_Leading + "," + m_Ascent + "," + m_Descent);
		return sb.toString();
	}

	public int getHeight() {
		return this.m_Height;
	}

	public void setHeight(int val) {
		this.m_Height = val;
	}

	public int getLeading() {
		return this.m_Leading;
	}

	public void setLeading(int val) {
		this.m_Leading = val;
	}

	public int getAscent() {
		return this.m_Ascent;
	}

	public void setAscent(int val) {
		this.m_Ascent = val;
	}

	public int getDescent() {
		return this.m_Descent;
	}

	public void setDescent(int val) {
		this.m_Descent = val;
	}

	public java.awt.FontMetrics getAWTFontMetrics() {
		return m_AWTFontMetrics;
	}
	/**
	 * setAWTFontMetrics.  Sets the internal AWT FontMetrics value of this Java object.
	 * @param val the desired value
	 */
	public void setAWTFontMetrics(java.awt.FontMetrics val) {
		m_AWTFontMetrics = val;
	}

	protected boolean m_IsLoaded;
	protected int m_Height; //  (20 twips = 1 point)
	protected int m_Leading;
	protected int m_Ascent;
	protected int m_Descent;
	transient protected java.awt.FontMetrics m_AWTFontMetrics;  // not part of XML data

	public FontMetrics deepCopy() {
		FontMetrics copy = new FontMetrics();
		this.copyInto(copy);
		return copy;
	}

	/**
	 * Copies the same fields as shallowCopy, but into a caller-supplied object, and leaves that
	 * object's loaded flag as it was.
	 */
	protected void copyInto(FontMetrics copy) {
		copy.m_Height = this.m_Height;
		copy.m_Leading = this.m_Leading;
		copy.m_Ascent = this.m_Ascent;
		copy.m_Descent = this.m_Descent;
		copy.m_AWTFontMetrics = this.m_AWTFontMetrics;
	}
}
