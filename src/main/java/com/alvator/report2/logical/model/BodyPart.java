package com.alvator.report2.logical.model;

import org.jdom.Element;
import com.alvator.sax.IBean;

/**
 * One band of a page body: the elements one section produced, laid out from the band's top-left
 * corner. A band is followed by SpaceAfter twips of empty space.
 */
public class BodyPart extends LogicalElementHolder implements IBean {

	public static boolean isHidden(String attrName) {
		return false;
	}

	public String getTagName() {
		return "body-part";
	}

	public void copyAttrs(Element elem) {
		elem.setAttribute("SpaceAfter", Integer.toString(this.m_SpaceAfter));
		super.copyAttrs(elem);
	}

	/**
	 * Elements are not copied; the copy starts with an empty element list.
	 */
	public Object shallowCopy() throws InstantiationException, IllegalAccessException {
		BodyPart copy = (BodyPart) super.shallowCopy();
		copy.m_SpaceAfter = this.m_SpaceAfter;
		return copy;
	}

	public int getSpaceAfter() {
		return this.m_SpaceAfter;
	}

	public void setSpaceAfter(int val) {
		this.m_SpaceAfter = val;
	}

	protected int m_SpaceAfter;

	public BodyPart deepCopy() {
		BodyPart copy = new BodyPart();
		this.copyInto(copy);
		return copy;
	}

	protected void copyInto(BodyPart copy) {
		super.copyInto(copy);
		copy.m_SpaceAfter = this.m_SpaceAfter;
	}
}
