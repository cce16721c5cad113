package com.alvator.report2.logical.model;

/**
 * Rich text laid out as a Glint drawing in its box. Its raw element is a raw RTF, whose
 * background colour the outputs fill behind the drawing.
 */
public class RTF extends Glint {

	public String getTagName() {
		return "rtf";
	}

	public RTF deepCopy() {
		RTF copy = new RTF();
		this.copyInto(copy);
		return copy;
	}
}
