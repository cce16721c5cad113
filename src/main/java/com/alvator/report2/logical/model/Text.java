/*
 * A sized element bean for a run of text with an optional link (URL, target, description) and
 * font, colour and alignment settings. copyAttrs writes the settings to a JDOM element; it skips
 * null strings but always writes ints and flags. The text itself is not an attribute; TextSAXOut
 * sends it as character content. shallowCopy and the deepCopy/copyInto pair copy every field after
 * the SizableElement part.
 */
package com.alvator.report2.logical.model;

import org.jdom.Element;
import com.alvator.sax.IBean;

/**
 * A run of text placed in its box. FontSize is in twips (20 to a point); TextAlign is
 * "Left", "Center", "Right" or "Justify". The text may hold ${...} page variables that the output
 * replaces.
 */
public class Text extends SizableElement implements IBean {

	/**
	 * Returns false for every name, so no attribute is hidden.
	 */
	public static boolean isHidden(String attrName) {
		return false;
	}

	public String getTagName() {
		return "text";
	}

	public void copyAttrs(Element elem) {
		// Each optional string is added only when non-null, so an unset link or font name leaves
		// no attribute rather than an empty one.
		if (this.m_URL != null) {
			elem.setAttribute("URL", this.m_URL);
		}
		if (this.m_URLTarget != null) {
			elem.setAttribute("URL_Target", this.m_URLTarget);
		}
		if (this.m_URLDescription != null) {
			elem.setAttribute("URL_Description", this.m_URLDescription);
		}
		if (this.m_FontName != null) {
			elem.setAttribute("Font_Name", this.m_FontName);
		}
		// Font_Size is written as the raw twip count: a 12-point font is written as 240, and an
		// unset size as 0.
		elem.setAttribute("Font_Size", Integer.toString(this.m_FontSize));
		// Flags become Yes or No, and false is written too, so all four font flags are always
		// present.
		elem.setAttribute("Font_Bold", this.m_FontBold ? "Yes" : "No");
		elem.setAttribute("Font_Italic", this.m_FontItalic ? "Yes" : "No");
		elem.setAttribute("Font_Underline", this.m_FontUnderline ? "Yes" : "No");
		elem.setAttribute("Font_Strikethrough", this.m_FontStrikethrough ? "Yes" : "No");
		if (this.m_FontColor != null) {
			elem.setAttribute("Font_Color", this.m_FontColor);
		}
		// The alignment is written exactly as set, with no check against the allowed names.
		if (this.m_TextAlign != null) {
			elem.setAttribute("Text_Align", this.m_TextAlign);
		}
		// m_Text is not written as an attribute; it travels as element content instead.
		super.copyAttrs(elem);
	}

	public Object shallowCopy() throws InstantiationException, IllegalAccessException {
		Text copy = (Text) super.shallowCopy();
		// Unlike copyAttrs, the copies include m_Text, so a copied text keeps its content.
		copy.m_Text = this.m_Text;
		copy.m_URL = this.m_URL;
		copy.m_URLTarget = this.m_URLTarget;
		copy.m_URLDescription = this.m_URLDescription;
		copy.m_FontName = this.m_FontName;
		copy.m_FontSize = this.m_FontSize;
		copy.m_FontBold = this.m_FontBold;
		copy.m_FontItalic = this.m_FontItalic;
		copy.m_FontUnderline = this.m_FontUnderline;
		copy.m_FontStrikethrough = this.m_FontStrikethrough;
		copy.m_FontColor = this.m_FontColor;
		copy.m_TextAlign = this.m_TextAlign;
		return copy;
	}

	public String getText() {
		return this.m_Text;
	}

	public void setText(String val) {
		this.m_Text = val;
	}

	public String getURL() {
		return this.m_URL;
	}

	public void setURL(String val) {
		this.m_URL = val;
	}

	public String getURLTarget() {
		return this.m_URLTarget;
	}

	public void setURLTarget(String val) {
		this.m_URLTarget = val;
	}

	public String getURLDescription() {
		return this.m_URLDescription;
	}

	public void setURLDescription(String val) {
		this.m_URLDescription = val;
	}

	public String getFontName() {
		return this.m_FontName;
	}

	public void setFontName(String val) {
		this.m_FontName = val;
	}

	public int getFontSize() {
		return this.m_FontSize;
	}

	public void setFontSize(int val) {
		this.m_FontSize = val;
	}

	public boolean isFontBold() {
		return this.m_FontBold;
	}

	public void setFontBold(boolean val) {
		this.m_FontBold = val;
	}

	public boolean isFontItalic() {
		return this.m_FontItalic;
	}

	public void setFontItalic(boolean val) {
		this.m_FontItalic = val;
	}

	public boolean isFontUnderline() {
		return this.m_FontUnderline;
	}

	public void setFontUnderline(boolean val) {
		this.m_FontUnderline = val;
	}

	public boolean isFontStrikethrough() {
		return this.m_FontStrikethrough;
	}

	public void setFontStrikethrough(boolean val) {
		this.m_FontStrikethrough = val;
	}

	public String getFontColor() {
		return this.m_FontColor;
	}

	public void setFontColor(String val) {
		this.m_FontColor = val;
	}

	public String getTextAlign() {
		return this.m_TextAlign;
	}

	public void setTextAlign(String val) {
		this.m_TextAlign = val;
	}

	protected String m_Text;
	protected String m_URL;
	protected String m_URLTarget;
	protected String m_URLDescription;
	protected String m_FontName;
	protected int m_FontSize;
	protected boolean m_FontBold;
	protected boolean m_FontItalic;
	protected boolean m_FontUnderline;
	protected boolean m_FontStrikethrough;
	protected String m_FontColor;
	protected String m_TextAlign;

	public Text deepCopy() {
		Text copy = new Text();
		this.copyInto(copy);
		return copy;
	}

	/**
	 * Called by deepCopy on a new Text. super.copyInto copies position and size first, then every
	 * Text field, the text included, is copied.
	 */
	protected void copyInto(Text copy) {
		super.copyInto(copy);
		copy.m_Text = this.m_Text;
		copy.m_URL = this.m_URL;
		copy.m_URLTarget = this.m_URLTarget;
		copy.m_URLDescription = this.m_URLDescription;
		copy.m_FontName = this.m_FontName;
		copy.m_FontSize = this.m_FontSize;
		copy.m_FontBold = this.m_FontBold;
		copy.m_FontItalic = this.m_FontItalic;
		copy.m_FontUnderline = this.m_FontUnderline;
		copy.m_FontStrikethrough = this.m_FontStrikethrough;
		copy.m_FontColor = this.m_FontColor;
		copy.m_TextAlign = this.m_TextAlign;

	}
}
