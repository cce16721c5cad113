package com.alvator.report2.logical.model;

import com.alvator.sax.IBean;

/**
 * The band printed at the top of every page.
 */
public class PageHeader extends BodyPart implements IBean {

	public static boolean isHidden(String attrName) {
		return false;
	}

	public String getTagName() {
		return "page-header";
	}

	public PageHeader deepCopy() {
		PageHeader copy = new PageHeader();
		this.copyInto(copy);
		return copy;
	}
}
