package com.alvator.report2.logical.model;

import com.alvator.sax.IBean;

/**
 * A placeholder that takes up its box and draws nothing.
 */
public class Empty extends SizableElement implements IBean {

	public static boolean isHidden(String attrName) {
		return false;
	}

	public String getTagName() {
		return "empty";
	}

	public Empty deepCopy() {
		Empty copy = new Empty();
		this.copyInto(copy);
		return copy;
	}
}
