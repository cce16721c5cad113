/*
 * A sized element bean with an image resolution and an SVG DOM document. The resolution is written
 * by copyAttrs and copied. The document is transient and never written, and both copy routes hand
 * the copy the same document object, so a change to that DOM shows in every copy.
 */
package com.alvator.report2.logical.model;

import org.jdom.Element;
import com.alvator.sax.IBean;

/**
 * An SVG drawing placed in its box, rasterised at ImageResolution dots per inch where an output
 * needs a bitmap.
 */
public class SVG extends SizableElement implements IBean {

	public static boolean isHidden(String attrName) {
		return false;
	}

	public String getTagName() {
		return "svg";
	}

	public void copyAttrs(Element elem) {
		// The resolution is always written, as 0 when never set.
		elem.setAttribute("Image_Resolution", Integer.toString(this.m_ImageResolution));
		super.copyAttrs(elem);
	}

	public Object shallowCopy() throws InstantiationException, IllegalAccessException {
		SVG copy = (SVG) super.shallowCopy();
		copy.m_ImageResolution = this.m_ImageResolution;
		copy.m_Document = this.m_Document;
		return copy;
	}

	public int getImageResolution() {
		return this.m_ImageResolution;
	}

	public void setImageResolution(int val) {
		this.m_ImageResolution = val;
	}

	public org.w3c.dom.svg.SVGDocument getDocument() {
		return this.m_Document;
	}

	public void setDocument(org.w3c.dom.svg.SVGDocument val) {
		this.m_Document = val;
	}

	protected int m_ImageResolution;
	transient protected org.w3c.dom.svg.SVGDocument m_Document; // not part of XML data

	public SVG deepCopy() {
		SVG copy = new SVG();
		this.copyInto(copy);
		return copy;
	}

	protected void copyInto(SVG copy) {
		super.copyInto(copy);
		copy.m_ImageResolution = this.m_ImageResolution;
		copy.m_Document = this.m_Document;

	}
}
