package com.alvator.report2.logical.model;

import com.alvator.sax.IBean;

/**
 * The band printed at the bottom of every page.
 */
public class PageFooter extends BodyPart implements IBean {

	public static boolean isHidden(String attrName) {
		return false;
	}

	public String getTagName() {
		return "page-footer";
	}

	public PageFooter deepCopy() {
		PageFooter copy = new PageFooter();
		this.copyInto(copy);
		return copy;
	}
}
