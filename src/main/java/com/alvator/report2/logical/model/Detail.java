package com.alvator.report2.logical.model;

import com.alvator.sax.IBean;

/**
 * The band a section produces for one record.
 */
public class Detail extends BodyPart implements IBean {

	public static boolean isHidden(String attrName) {
		return false;
	}

	public String getTagName() {
		return "detail";
	}

	public Detail deepCopy() {
		Detail copy = new Detail();
		this.copyInto(copy);
		return copy;
	}
}
