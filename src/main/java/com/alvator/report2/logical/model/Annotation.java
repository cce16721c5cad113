package com.alvator.report2.logical.model;

import com.alvator.sax.IBean;

/**
 * A note attached to a page at a position.
 */
public class Annotation extends SizableElement implements IBean {

	public static boolean isHidden(String attrName) {
		return false;
	}

	public String getTagName() {
		return "annotation";
	}

	public Annotation deepCopy() {
		Annotation copy = new Annotation();
		this.copyInto(copy);
		return copy;
	}
}
