/*
 * Holds the font settings of a chart element as XML-facing strings plus a size kept in twentieths
 * of a point, and converts to and from java.awt.Font. A bean is filled through its setters or the
 * AWT constructor, and loaded() then normalises the size. copyAttrs, shallowCopy and deepCopy pass
 * the same five settings on to an XML element or a new bean. getAWTFont turns the strings back
 * into TextAttribute values, matching only the exact words "bold" and "italic".
 */
package com.alvator.chart2.model;

import com.alvator.arch.ElxLoggerJ;
import org.jdom.Element;
import com.alvator.sax.IBean;

import java.util.HashMap;
import java.util.Map;

public class Font implements IBean {
	// Instance members ===
	public Font() {
	}
	public String  getTagName() {
		return "font";
	}
	public  void loaded() {
		m_IsLoaded = true;
		// Sizes below 60 are taken as whole points, so 12 becomes 240, while 60 and above are kept
		// as twentieths; a stored 60 therefore stays 60 and later renders as 3 points.
		if (m_FontSize < 60) // points to twentieths of a point
			m_FontSize *= 20;
	}
	public  void dispose() {
		// do nothing
	}
	public void copyAttrs(Element elem) {
		if (m_FontFamily != null)
			elem.setAttribute("font-family", m_FontFamily);
        if (m_FontWeight != null)
			elem.setAttribute("font-weight", m_FontWeight);
        if (m_FontStyle != null)
			elem.setAttribute("font-style", m_FontStyle);
        if (m_FontColor != null)
			elem.setAttribute("font-color", m_FontColor);
		// Size is written even when unset, as twentieths: a 12-point font gives "240" and a fresh
		// bean gives "0".
		elem.setAttribute("font-size", Integer.toString(m_FontSize));
	}
    public Object shallowCopy() throws InstantiationException, IllegalAccessException {
        // Creating through getClass() keeps a subclass's runtime type, and it needs an accessible
        // no-argument constructor or the declared exceptions are thrown; m_IsLoaded is not copied,
        // so the copy reads false.
        Font object = (Font)getClass().newInstance();
		object.m_FontFamily = m_FontFamily;
		object.m_FontWeight = m_FontWeight;
		object.m_FontStyle = m_FontStyle;
		object.m_FontColor = m_FontColor;
		object.m_FontSize = m_FontSize;
        return object;
    }
    protected boolean m_IsLoaded;
	// Static members === 
	private static ElxLoggerJ m_Log = ElxLoggerJ.getLogger(Font.class);
    protected static void logError(String msg) {
        m_Log.error(msg);
    }
    protected static void logError(String msg, Throwable t) {
        m_Log.error(msg, t);
    }
    protected static void logInfo(String msg) {
        m_Log.info(msg);
    }
	public static boolean isHidden(String name) {
		return false;
	}
	/**
	 * Fixed AWT defaults in whole points (10 or 12), separate from the twentieths held in
	 * m_FontSize.
	 */
	public static final java.awt.Font TICK_FONT			= new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 10);
	public static final java.awt.Font LABEL_FONT		= new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 12);
	public static final java.awt.Font LEGEND_FONT		= new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 10);
	public static final java.awt.Font TITLE_FONT		= new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 12);
	public static final java.awt.Font VALUE_FONT		= new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 10);
    // Attributes ===
	protected String m_FontFamily;
	protected String m_FontWeight;
	protected String m_FontStyle;
	protected String m_FontColor;
	/**
	 * Twentieths of a point once loaded() or the AWT constructor has run.
	 */
	protected int m_FontSize;
    // Class extensions ===
	public Font(java.awt.Font font) {
		m_FontFamily = font.getName();
		// A plain or italic-only font leaves weight null, so copyAttrs omits font-weight; color is
		// set to "Black" whatever the source font is.
		m_FontWeight = font.isBold() ? "bold" : null;
		m_FontStyle = font.isItalic() ? "italic" : null;
		m_FontSize = font.getSize() * 20;
		m_FontColor = "Black";
	}
	public java.awt.Font getAWTFont() {
        // Matching is exact and case-sensitive, so "Bold" or "700" give a regular weight.
        boolean bold = "bold".equals(m_FontWeight);
        boolean italic = "italic".equals(m_FontStyle);
        Map attrs = new HashMap();
        attrs.put(java.awt.font.TextAttribute.FAMILY, m_FontFamily);
        // Converting back divides by 20.0, so 240 yields 12.0f and an unscaled 0 yields 0.0f.
        attrs.put(java.awt.font.TextAttribute.SIZE, new Float(m_FontSize / 20.0F));
        attrs.put(java.awt.font.TextAttribute.WEIGHT,
            bold ? java.awt.font.TextAttribute.WEIGHT_BOLD : java.awt.font.TextAttribute.WEIGHT_REGULAR
        );
        attrs.put(java.awt.font.TextAttribute.POSTURE,
            italic ? java.awt.font.TextAttribute.POSTURE_OBLIQUE : java.awt.font.TextAttribute.POSTURE_REGULAR
        );
        return new java.awt.Font(attrs);
	}
	public String getFontFamily() {
		return m_FontFamily;
	}
	public void setFontFamily(String fontFamily) {
		m_FontFamily = fontFamily;
	}
	public String getFontWeight() {
		return m_FontWeight;
	}
	public void setFontWeight(String fontWeight) {
		m_FontWeight = fontWeight;
	}
	public String getFontStyle() {
		return m_FontStyle;
	}
	public void setFontStyle(String fontStyle) {
		m_FontStyle = fontStyle;
	}
	public String getFontColor() {
		return m_FontColor;
	}
	public void setFontColor(String fontColor) {
		m_FontColor = fontColor;
	}
	public int getFontSize() {
		return m_FontSize;
	}
	public void setFontSize(int fontSize) {
		m_FontSize = fontSize;
	}
	public Font deepCopy() {
		// Always builds a plain Font, unlike shallowCopy; subclasses extend copyInto to add their
		// own fields.
		Font	copy = new Font();
		copyInto(copy);
		return copy;
	}
	protected void copyInto(Font copy) {
		copy.m_FontFamily = m_FontFamily;
		copy.m_FontWeight = m_FontWeight;
		copy.m_FontStyle = m_FontStyle;
		copy.m_FontColor = m_FontColor;
		copy.m_FontSize = m_FontSize;
	}
}
