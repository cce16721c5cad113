/*
 * A logical element bean with a top, left, width and height held as ints. copyAttrs reads the four
 * through the getters, so an override such as Rectangle's getTop decides what is written. The copy
 * methods instead copy the raw fields, each after the parent's part has been copied.
 */
package com.alvator.report2.logical.model;

import org.jdom.Element;
import com.alvator.sax.IBean;

/**
 * A logical element with its own position and size, in twips.
 */
public class SizableElement extends LogicalElement implements IBean {

	public static boolean isHidden(String attrName) {
		return false;
	}

	public String getTagName() {
		return "element";
	}

	/**
	 * Width is read through getWidth, since holders keep their width in a field of their own.
	 */
	public void copyAttrs(Element elem) {
		elem.setAttribute("Top", Integer.toString(getTop()));
		elem.setAttribute("Left", Integer.toString(getLeft()));
		elem.setAttribute("Width", Integer.toString(getWidth()));
		elem.setAttribute("Height", Integer.toString(getHeight()));
		super.copyAttrs(elem);
	}

	public Object shallowCopy() throws InstantiationException, IllegalAccessException {
		SizableElement copy = (SizableElement) super.shallowCopy();
		copy.m_Top = this.m_Top;
		copy.m_Left = this.m_Left;
		copy.m_Width = this.m_Width;
		copy.m_Height = this.m_Height;
		return copy;
	}

	public int getTop() {
		return this.m_Top;
	}

	public void setTop(int val) {
		this.m_Top = val;
	}

	public int getLeft() {
		return this.m_Left;
	}

	public void setLeft(int val) {
		this.m_Left = val;
	}

	public int getWidth() {
		return this.m_Width;
	}

	public void setWidth(int val) {
		this.m_Width = val;
	}

	public int getHeight() {
		return this.m_Height;
	}

	public void setHeight(int val) {
		this.m_Height = val;
	}

	protected int m_Top;
	protected int m_Left;
	protected int m_Width;
	protected int m_Height;

	public SizableElement deepCopy() {
		SizableElement copy = new SizableElement();
		this.copyInto(copy);
		return copy;
	}

	/**
	 * Called by deepCopy on a fresh instance. Subclasses call it from their own copyInto through
	 * super, so each level copies only its own fields.
	 */
	protected void copyInto(SizableElement copy) {
		super.copyInto(copy);
		copy.m_Top = this.m_Top;
		copy.m_Left = this.m_Left;
		copy.m_Width = this.m_Width;
		copy.m_Height = this.m_Height;
	}
}
