package com.alvator.report2.logical.model;

import org.jdom.Element;
import com.alvator.sax.IBean;

/**
 * A box placed in its holder, with an optional border and background, that holds further
 * elements. Its children are positioned on the same scale as the rectangle itself. The border is
 * drawn on the sides switched on, BorderWidth wide; padding keeps children off the border.
 */
public class Rectangle extends LogicalElementHolder implements IBean {

	public static boolean isHidden(String attrName) {
		return false;
	}

	public String getTagName() {
		return "rect";
	}

	public void copyAttrs(Element elem) {
		if (this.m_BorderStyle != null) {
			elem.setAttribute("Border_Style", this.m_BorderStyle);
		}
		elem.setAttribute("Border_Width", Integer.toString(this.m_BorderWidth));
		if (this.m_BorderColor != null) {
			elem.setAttribute("Border_Color", this.m_BorderColor);
		}
		elem.setAttribute("Border_Top", this.m_BorderTop ? "Yes" : "No");
		elem.setAttribute("Border_Left", this.m_BorderLeft ? "Yes" : "No");
		elem.setAttribute("Border_Bottom", this.m_BorderBottom ? "Yes" : "No");
		elem.setAttribute("Border_Right", this.m_BorderRight ? "Yes" : "No");
		elem.setAttribute("Padding_Top", Integer.toString(this.m_PaddingTop));
		elem.setAttribute("Padding_Left", Integer.toString(this.m_PaddingLeft));
		elem.setAttribute("Padding_Bottom", Integer.toString(this.m_PaddingBottom));
		elem.setAttribute("Padding_Right", Integer.toString(this.m_PaddingRight));
		super.copyAttrs(elem);
	}

	/**
	 * Children are not copied; the copy starts with an empty element list.
	 */
	public Object shallowCopy() throws InstantiationException, IllegalAccessException {
		Rectangle copy = (Rectangle) super.shallowCopy();
		copyOwnFields(copy);
		return copy;
	}

	/**
	 * Unlike a body part, a rectangle has a position of its own.
	 */
	public int getTop() {
		return this.m_Top;
	}

	public int getLeft() {
		return this.m_Left;
	}

	/**
	 * Cuts the rectangle to the height and drops or cuts the children that no longer fit inside
	 * its content area.
	 */
	public void clip(int height) {
		super.clip(height);
		ClipUtil.clipHolder(this);
	}

	public String getBorderStyle() {
		return this.m_BorderStyle;
	}

	public void setBorderStyle(String val) {
		this.m_BorderStyle = val;
	}

	public int getBorderWidth() {
		return this.m_BorderWidth;
	}

	public void setBorderWidth(int val) {
		this.m_BorderWidth = val;
	}

	public String getBorderColor() {
		return this.m_BorderColor;
	}

	public void setBorderColor(String val) {
		this.m_BorderColor = val;
	}

	public boolean isBorderTop() {
		return this.m_BorderTop;
	}

	public void setBorderTop(boolean val) {
		this.m_BorderTop = val;
	}

	public boolean isBorderLeft() {
		return this.m_BorderLeft;
	}

	public void setBorderLeft(boolean val) {
		this.m_BorderLeft = val;
	}

	public boolean isBorderBottom() {
		return this.m_BorderBottom;
	}

	public void setBorderBottom(boolean val) {
		this.m_BorderBottom = val;
	}

	public boolean isBorderRight() {
		return this.m_BorderRight;
	}

	public void setBorderRight(boolean val) {
		this.m_BorderRight = val;
	}

	public int getPaddingTop() {
		return this.m_PaddingTop;
	}

	public void setPaddingTop(int val) {
		this.m_PaddingTop = val;
	}

	public int getPaddingLeft() {
		return this.m_PaddingLeft;
	}

	public void setPaddingLeft(int val) {
		this.m_PaddingLeft = val;
	}

	public int getPaddingBottom() {
		return this.m_PaddingBottom;
	}

	public void setPaddingBottom(int val) {
		this.m_PaddingBottom = val;
	}

	public int getPaddingRight() {
		return this.m_PaddingRight;
	}

	public void setPaddingRight(int val) {
		this.m_PaddingRight = val;
	}

	protected String m_BorderStyle;
	protected int m_BorderWidth;
	protected String m_BorderColor;
	protected boolean m_BorderTop;
	protected boolean m_BorderLeft;
	protected boolean m_BorderBottom;
	protected boolean m_BorderRight;
	protected int m_PaddingTop;
	protected int m_PaddingLeft;
	protected int m_PaddingBottom;
	protected int m_PaddingRight;

	public Rectangle deepCopy() {
		Rectangle copy = new Rectangle();
		this.copyInto(copy);
		return copy;
	}

	protected void copyInto(Rectangle copy) {
		super.copyInto(copy);
		copyOwnFields(copy);
	}

	private void copyOwnFields(Rectangle copy) {
		copy.m_BorderStyle = this.m_BorderStyle;
		copy.m_BorderWidth = this.m_BorderWidth;
		copy.m_BorderColor = this.m_BorderColor;
		copy.m_BorderTop = this.m_BorderTop;
		copy.m_BorderLeft = this.m_BorderLeft;
		copy.m_BorderBottom = this.m_BorderBottom;
		copy.m_BorderRight = this.m_BorderRight;
		copy.m_PaddingTop = this.m_PaddingTop;
		copy.m_PaddingLeft = this.m_PaddingLeft;
		copy.m_PaddingBottom = this.m_PaddingBottom;
		copy.m_PaddingRight = this.m_PaddingRight;
	}
}
