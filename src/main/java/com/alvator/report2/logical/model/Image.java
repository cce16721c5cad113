/*
 * Models an image element's picture source, size mode, alignment and link target, and writes,
 * shallow-copies and deep-copies them. copyAttrs writes only the non-null strings and then the
 * SizableElement attributes. The two copy paths carry all eight fields, including the loaded image
 * that copyAttrs never writes.
 */
package com.alvator.report2.logical.model;

import org.jdom.Element;
import com.alvator.sax.IBean;

/**
 * A picture placed in its box. The picture is either the image itself, once loaded, or
 * the path or URL it loads from. SizeMode is "Clip", "Stretch" or "Zoom"; the aligns place a
 * clipped or zoomed picture in the box.
 */
public class Image extends SizableElement implements IBean {

	public static boolean isHidden(String attrName) {
		return false;
	}

	public String getTagName() {
		return "image";
	}

	/**
	 * Every attribute here is optional: a null field is simply left out. An image with only a
	 * picture set therefore gives just Picture plus the inherited attributes.
	 */
	public void copyAttrs(Element elem) {
		if (this.m_Picture != null) {
			elem.setAttribute("Picture", this.m_Picture);
		}
		if (this.m_SizeMode != null) {
			elem.setAttribute("Size_Mode", this.m_SizeMode);
		}
		if (this.m_HorizontalAlign != null) {
			elem.setAttribute("Horizontal_Align", this.m_HorizontalAlign);
		}
		if (this.m_VerticalAlign != null) {
			elem.setAttribute("Vertical_Align", this.m_VerticalAlign);
		}
		if (this.m_URL != null) {
			elem.setAttribute("URL", this.m_URL);
		}
		if (this.m_URLTarget != null) {
			elem.setAttribute("URL_Target", this.m_URLTarget);
		}
		if (this.m_URLDescription != null) {
			elem.setAttribute("URL_Description", this.m_URLDescription);
		}
		super.copyAttrs(elem);
	}

	public Object shallowCopy() throws InstantiationException, IllegalAccessException {
		Image copy = (Image) super.shallowCopy();
		// The loaded image is passed by reference, so the copy and the original share one
		// java.awt.Image object.
		copy.m_Image = this.m_Image;
		copy.m_Picture = this.m_Picture;
		copy.m_SizeMode = this.m_SizeMode;
		copy.m_HorizontalAlign = this.m_HorizontalAlign;
		copy.m_VerticalAlign = this.m_VerticalAlign;
		copy.m_URL = this.m_URL;
		copy.m_URLTarget = this.m_URLTarget;
		copy.m_URLDescription = this.m_URLDescription;
		return copy;
	}

	/**
	 * This is null until setImage gives it a value; only the copy methods carry it to another
	 * Image.
	 */
	public java.awt.Image getImage() {
		return this.m_Image;
	}

	public void setImage(java.awt.Image val) {
		this.m_Image = val;
	}

	public String getPicture() {
		return this.m_Picture;
	}

	public void setPicture(String val) {
		this.m_Picture = val;
	}

	public String getSizeMode() {
		return this.m_SizeMode;
	}

	public void setSizeMode(String val) {
		this.m_SizeMode = val;
	}

	public String getHorizontalAlign() {
		return this.m_HorizontalAlign;
	}

	public void setHorizontalAlign(String val) {
		this.m_HorizontalAlign = val;
	}

	public String getVerticalAlign() {
		return this.m_VerticalAlign;
	}

	public void setVerticalAlign(String val) {
		this.m_VerticalAlign = val;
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

	transient protected java.awt.Image m_Image; // not part of XML data
	protected String m_Picture;
	protected String m_SizeMode;
	protected String m_HorizontalAlign;
	protected String m_VerticalAlign;
	protected String m_URL;
	protected String m_URLTarget;
	protected String m_URLDescription;

	/**
	 * Builds a new Image and fills it through copyInto, which first runs the SizableElement copy
	 * and then copies these eight fields.
	 */
	public Image deepCopy() {
		Image copy = new Image();
		this.copyInto(copy);
		return copy;
	}

	protected void copyInto(Image copy) {
		super.copyInto(copy);
		// As in shallowCopy, the deep copy still shares the same image object with the original.
		copy.m_Image = this.m_Image;
		copy.m_Picture = this.m_Picture;
		copy.m_SizeMode = this.m_SizeMode;
		copy.m_HorizontalAlign = this.m_HorizontalAlign;
		copy.m_VerticalAlign = this.m_VerticalAlign;
		copy.m_URL = this.m_URL;
		copy.m_URLTarget = this.m_URLTarget;
		copy.m_URLDescription = this.m_URLDescription;

	}
}
