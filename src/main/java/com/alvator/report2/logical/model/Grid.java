/*
 * Holds a block of text laid out in a grid, together with its font, grid, writing direction,
 * character offset, box border and link settings. copyAttrs turns every setting except the text
 * into an attribute. shallowCopy and copyInto copy all 22 fields one by one, so a new field must
 * be added to all three methods to be written out and copied. Every field is a primitive or a
 * string, so even a shallow copy shares nothing that can change.
 */
package com.alvator.report2.logical.model;

import org.jdom.Element;
import com.alvator.sax.IBean;

/**
 * Text laid out in a grid of character boxes, as in manuscript paper. LineGridProgression sets
 * the box size ("Text-Height", "Line-Height", "Box-Count n [m]" or a size in twips); WritingMode
 * and GlyphOrientation are the ids of their graphics constants.
 */
public class Grid extends SizableElement implements IBean {

	public static boolean isHidden(String attrName) {
		return false;
	}

	public String getTagName() {
		return "grid";
	}

	/**
	 * Strings are written only when they are non-null, but numbers and flags are always written,
	 * so a grid whose numbers and flags were never set still gets Font_Size="0" and
	 * Font_Bold="No".
	 */
	public void copyAttrs(Element elem) {
		if (this.m_FontName != null) {
			elem.setAttribute("Font_Name", this.m_FontName);
		}
		// The font size is written as plain decimal text, so 12 becomes "12", and no unit is added
		// here.
		elem.setAttribute("Font_Size", Integer.toString(this.m_FontSize));
		// Flags are written as "Yes" or "No", not "true" or "false", so bold text gives
		// Font_Bold="Yes".
		elem.setAttribute("Font_Bold", this.m_FontBold ? "Yes" : "No");
		elem.setAttribute("Font_Italic", this.m_FontItalic ? "Yes" : "No");
		elem.setAttribute("Font_Underline", this.m_FontUnderline ? "Yes" : "No");
		elem.setAttribute("Font_Strikethrough", this.m_FontStrikethrough ? "Yes" : "No");
		if (this.m_FontColor != null) {
			elem.setAttribute("Font_Color", this.m_FontColor);
		}
		if (this.m_LineGridProgression != null) {
			elem.setAttribute("Line_Grid_Progression", this.m_LineGridProgression);
		}
		if (this.m_LineGridMode != null) {
			elem.setAttribute("Line_Grid_Mode", this.m_LineGridMode);
		}
		// The orientation and writing mode ids are written as their decimal numbers.
		elem.setAttribute("Glyph_Orientation", Integer.toString(this.m_GlyphOrientation));
		elem.setAttribute("Writing_Mode", Integer.toString(this.m_WritingMode));
		// The offsets are written as signed decimal text, so a value of -20 is kept as "-20".
		elem.setAttribute("Character_OffsetX", Integer.toString(this.m_CharacterOffsetX));
		elem.setAttribute("Character_OffsetY", Integer.toString(this.m_CharacterOffsetY));
		if (this.m_BoxBorderColor != null) {
			elem.setAttribute("Box_Border_Color", this.m_BoxBorderColor);
		}
		// The three border flags are independent, and each is written as "Yes" or "No".
		elem.setAttribute("Box_Border_Top", this.m_BoxBorderTop ? "Yes" : "No");
		elem.setAttribute("Box_Border_Side", this.m_BoxBorderSide ? "Yes" : "No");
		elem.setAttribute("Box_Border_Bottom", this.m_BoxBorderBottom ? "Yes" : "No");
		// The border height is written even when it is 0.
		elem.setAttribute("Box_Border_Height", Integer.toString(this.m_BoxBorderHeight));
		// Each link attribute is optional, so a URL without a target or description writes only
		// the URL attribute.
		if (this.m_URL != null) {
			elem.setAttribute("URL", this.m_URL);
		}
		if (this.m_URLTarget != null) {
			elem.setAttribute("URL_Target", this.m_URLTarget);
		}
		if (this.m_URLDescription != null) {
			elem.setAttribute("URL_Description", this.m_URLDescription);
		}
		// The superclass's attributes come last, after all of the grid's own.
		super.copyAttrs(elem);
	}

	/**
	 * Copies all 22 of this class's fields, including the text, which copyAttrs leaves out.
	 */
	public Object shallowCopy() throws InstantiationException, IllegalAccessException {
		Grid copy = (Grid) super.shallowCopy();
		copy.m_Text = this.m_Text;
		copy.m_FontName = this.m_FontName;
		copy.m_FontSize = this.m_FontSize;
		copy.m_FontBold = this.m_FontBold;
		copy.m_FontItalic = this.m_FontItalic;
		copy.m_FontUnderline = this.m_FontUnderline;
		copy.m_FontStrikethrough = this.m_FontStrikethrough;
		copy.m_FontColor = this.m_FontColor;
		copy.m_LineGridProgression = this.m_LineGridProgression;
		copy.m_LineGridMode = this.m_LineGridMode;
		copy.m_GlyphOrientation = this.m_GlyphOrientation;
		copy.m_WritingMode = this.m_WritingMode;
		copy.m_CharacterOffsetX = this.m_CharacterOffsetX;
		copy.m_CharacterOffsetY = this.m_CharacterOffsetY;
		copy.m_BoxBorderColor = this.m_BoxBorderColor;
		copy.m_BoxBorderTop = this.m_BoxBorderTop;
		copy.m_BoxBorderSide = this.m_BoxBorderSide;
		copy.m_BoxBorderBottom = this.m_BoxBorderBottom;
		copy.m_BoxBorderHeight = this.m_BoxBorderHeight;
		copy.m_URL = this.m_URL;
		copy.m_URLTarget = this.m_URLTarget;
		copy.m_URLDescription = this.m_URLDescription;
		return copy;
	}

	public String getText() {
		return this.m_Text;
	}

	public void setText(String val) {
		this.m_Text = val;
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

	public String getLineGridProgression() {
		return this.m_LineGridProgression;
	}

	public void setLineGridProgression(String val) {
		this.m_LineGridProgression = val;
	}

	public String getLineGridMode() {
		return this.m_LineGridMode;
	}

	public void setLineGridMode(String val) {
		this.m_LineGridMode = val;
	}

	public int getGlyphOrientation() {
		return this.m_GlyphOrientation;
	}

	public void setGlyphOrientation(int val) {
		this.m_GlyphOrientation = val;
	}

	public int getWritingMode() {
		return this.m_WritingMode;
	}

	public void setWritingMode(int val) {
		this.m_WritingMode = val;
	}

	public int getCharacterOffsetX() {
		return this.m_CharacterOffsetX;
	}

	public void setCharacterOffsetX(int val) {
		this.m_CharacterOffsetX = val;
	}

	public int getCharacterOffsetY() {
		return this.m_CharacterOffsetY;
	}

	public void setCharacterOffsetY(int val) {
		this.m_CharacterOffsetY = val;
	}

	public String getBoxBorderColor() {
		return this.m_BoxBorderColor;
	}

	public void setBoxBorderColor(String val) {
		this.m_BoxBorderColor = val;
	}

	public boolean isBoxBorderTop() {
		return this.m_BoxBorderTop;
	}

	public void setBoxBorderTop(boolean val) {
		this.m_BoxBorderTop = val;
	}

	public boolean isBoxBorderSide() {
		return this.m_BoxBorderSide;
	}

	public void setBoxBorderSide(boolean val) {
		this.m_BoxBorderSide = val;
	}

	public boolean isBoxBorderBottom() {
		return this.m_BoxBorderBottom;
	}

	public void setBoxBorderBottom(boolean val) {
		this.m_BoxBorderBottom = val;
	}

	public int getBoxBorderHeight() {
		return this.m_BoxBorderHeight;
	}

	public void setBoxBorderHeight(int val) {
		this.m_BoxBorderHeight = val;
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

	/**
	 * The text placed in the grid boxes; it is copied but never written as an attribute.
	 */
	protected String m_Text;
	protected String m_FontName;
	protected int m_FontSize;
	protected boolean m_FontBold;
	protected boolean m_FontItalic;
	protected boolean m_FontUnderline;
	protected boolean m_FontStrikethrough;
	protected String m_FontColor;
	/**
	 * Kept as the raw string; nothing in this class parses it.
	 */
	protected String m_LineGridProgression;
	protected String m_LineGridMode;
	protected int m_GlyphOrientation;
	protected int m_WritingMode;
	/**
	 * Stored as ints and written as plain numbers; nothing here limits their range.
	 */
	protected int m_CharacterOffsetX;
	protected int m_CharacterOffsetY;
	/**
	 * Written only when non-null, so an unset colour leaves no Box_Border_Color attribute.
	 */
	protected String m_BoxBorderColor;
	protected boolean m_BoxBorderTop;
	protected boolean m_BoxBorderSide;
	protected boolean m_BoxBorderBottom;
	protected int m_BoxBorderHeight;
	protected String m_URL;
	protected String m_URLTarget;
	protected String m_URLDescription;

	/**
	 * A new Grid filled by copyInto, which runs the superclass copy first and then copies the 22
	 * grid fields.
	 */
	public Grid deepCopy() {
		Grid copy = new Grid();
		this.copyInto(copy);
		return copy;
	}

	/**
	 * Must list the same fields as shallowCopy; a field added to only one of the two would not be
	 * carried over by the other kind of copy.
	 */
	protected void copyInto(Grid copy) {
		super.copyInto(copy);
		copy.m_Text = this.m_Text;
		copy.m_FontName = this.m_FontName;
		copy.m_FontSize = this.m_FontSize;
		copy.m_FontBold = this.m_FontBold;
		copy.m_FontItalic = this.m_FontItalic;
		copy.m_FontUnderline = this.m_FontUnderline;
		copy.m_FontStrikethrough = this.m_FontStrikethrough;
		copy.m_FontColor = this.m_FontColor;
		copy.m_LineGridProgression = this.m_LineGridProgression;
		copy.m_LineGridMode = this.m_LineGridMode;
		copy.m_GlyphOrientation = this.m_GlyphOrientation;
		copy.m_WritingMode = this.m_WritingMode;
		copy.m_CharacterOffsetX = this.m_CharacterOffsetX;
		copy.m_CharacterOffsetY = this.m_CharacterOffsetY;
		copy.m_BoxBorderColor = this.m_BoxBorderColor;
		copy.m_BoxBorderTop = this.m_BoxBorderTop;
		copy.m_BoxBorderSide = this.m_BoxBorderSide;
		copy.m_BoxBorderBottom = this.m_BoxBorderBottom;
		copy.m_BoxBorderHeight = this.m_BoxBorderHeight;
		copy.m_URL = this.m_URL;
		copy.m_URLTarget = this.m_URLTarget;
		copy.m_URLDescription = this.m_URLDescription;

	}
}
