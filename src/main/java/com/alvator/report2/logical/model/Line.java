/*
 * Models a line element: its two end points on the Divisor scale, its stroke, and a style, width
 * and colour for the arrow at each end. It writes, shallow-copies and deep-copies these fourteen
 * fields. copyAttrs, shallowCopy and copyInto each handle the same fields in the same order and
 * defer to SizableElement, so a new field has to be added in all three to survive both XML output
 * and copying.
 */
package com.alvator.report2.logical.model;

import org.jdom.Element;
import com.alvator.sax.IBean;

/**
 * A line drawn in its box. The ends are given in Divisor-ths of the box, so with divisor 100
 * the point (100, 50) is the middle of the right edge. Arrows may be drawn at either end.
 */
public class Line extends SizableElement implements IBean {

	public static boolean isHidden(String attrName) {
		return false;
	}

	public String getTagName() {
		return "line";
	}

	/**
	 * Ints are always written and strings only when non-null. A new Line therefore gives Divisor,
	 * X1 to Y2, Line_Width and both arrow widths as "0", with no colour or style attributes.
	 */
	public void copyAttrs(Element elem) {
		// The divisor is written first because X1 to Y2 are in its units. For example, with
		// divisor 1000, X1 = 250 places the first end a quarter of the way across the box.
		elem.setAttribute("Divisor", Integer.toString(this.m_Divisor));
		elem.setAttribute("X1", Integer.toString(this.m_X1));
		elem.setAttribute("Y1", Integer.toString(this.m_Y1));
		elem.setAttribute("X2", Integer.toString(this.m_X2));
		elem.setAttribute("Y2", Integer.toString(this.m_Y2));
		if (this.m_LineColor != null) {
			elem.setAttribute("Line_Color", this.m_LineColor);
		}
		elem.setAttribute("Line_Width", Integer.toString(this.m_LineWidth));
		if (this.m_LineStyle != null) {
			elem.setAttribute("Line_Style", this.m_LineStyle);
		}
		if (this.m_ArrowStyle1 != null) {
			elem.setAttribute("Arrow_Style1", this.m_ArrowStyle1);
		}
		if (this.m_ArrowStyle2 != null) {
			elem.setAttribute("Arrow_Style2", this.m_ArrowStyle2);
		}
		elem.setAttribute("Arrow_Width1", Integer.toString(this.m_ArrowWidth1));
		elem.setAttribute("Arrow_Width2", Integer.toString(this.m_ArrowWidth2));
		if (this.m_ArrowColor1 != null) {
			elem.setAttribute("Arrow_Color1", this.m_ArrowColor1);
		}
		if (this.m_ArrowColor2 != null) {
			elem.setAttribute("Arrow_Color2", this.m_ArrowColor2);
		}
		super.copyAttrs(elem);
	}

	/**
	 * All fields are ints or immutable Strings, so copying them field by field gives a copy that
	 * shares nothing changeable with the original.
	 */
	public Object shallowCopy() throws InstantiationException, IllegalAccessException {
		Line copy = (Line) super.shallowCopy();
		copy.m_Divisor = this.m_Divisor;
		copy.m_X1 = this.m_X1;
		copy.m_Y1 = this.m_Y1;
		copy.m_X2 = this.m_X2;
		copy.m_Y2 = this.m_Y2;
		copy.m_LineColor = this.m_LineColor;
		copy.m_LineWidth = this.m_LineWidth;
		copy.m_LineStyle = this.m_LineStyle;
		copy.m_ArrowStyle1 = this.m_ArrowStyle1;
		copy.m_ArrowStyle2 = this.m_ArrowStyle2;
		copy.m_ArrowWidth1 = this.m_ArrowWidth1;
		copy.m_ArrowWidth2 = this.m_ArrowWidth2;
		copy.m_ArrowColor1 = this.m_ArrowColor1;
		copy.m_ArrowColor2 = this.m_ArrowColor2;
		return copy;
	}

	public int getDivisor() {
		return this.m_Divisor;
	}

	public void setDivisor(int val) {
		this.m_Divisor = val;
	}

	public int getX1() {
		return this.m_X1;
	}

	public void setX1(int val) {
		this.m_X1 = val;
	}

	public int getY1() {
		return this.m_Y1;
	}

	public void setY1(int val) {
		this.m_Y1 = val;
	}

	public int getX2() {
		return this.m_X2;
	}

	public void setX2(int val) {
		this.m_X2 = val;
	}

	public int getY2() {
		return this.m_Y2;
	}

	public void setY2(int val) {
		this.m_Y2 = val;
	}

	public String getLineColor() {
		return this.m_LineColor;
	}

	public void setLineColor(String val) {
		this.m_LineColor = val;
	}

	public int getLineWidth() {
		return this.m_LineWidth;
	}

	public void setLineWidth(int val) {
		this.m_LineWidth = val;
	}

	public String getLineStyle() {
		return this.m_LineStyle;
	}

	public void setLineStyle(String val) {
		this.m_LineStyle = val;
	}

	public String getArrowStyle1() {
		return this.m_ArrowStyle1;
	}

	public void setArrowStyle1(String val) {
		this.m_ArrowStyle1 = val;
	}

	public String getArrowStyle2() {
		return this.m_ArrowStyle2;
	}

	public void setArrowStyle2(String val) {
		this.m_ArrowStyle2 = val;
	}

	public int getArrowWidth1() {
		return this.m_ArrowWidth1;
	}

	public void setArrowWidth1(int val) {
		this.m_ArrowWidth1 = val;
	}

	public int getArrowWidth2() {
		return this.m_ArrowWidth2;
	}

	public void setArrowWidth2(int val) {
		this.m_ArrowWidth2 = val;
	}

	public String getArrowColor1() {
		return this.m_ArrowColor1;
	}

	public void setArrowColor1(String val) {
		this.m_ArrowColor1 = val;
	}

	public String getArrowColor2() {
		return this.m_ArrowColor2;
	}

	public void setArrowColor2(String val) {
		this.m_ArrowColor2 = val;
	}

	protected int m_Divisor;
	protected int m_X1;
	protected int m_Y1;
	protected int m_X2;
	protected int m_Y2;
	protected String m_LineColor;
	protected int m_LineWidth;
	protected String m_LineStyle;
	protected String m_ArrowStyle1;
	protected String m_ArrowStyle2;
	/**
	 * Arrow widths are ints and are written even when zero, while each arrow's style and colour
	 * are optional strings.
	 */
	protected int m_ArrowWidth1;
	protected int m_ArrowWidth2;
	protected String m_ArrowColor1;
	protected String m_ArrowColor2;

	/**
	 * Creates a new Line and fills it through copyInto rather than shallowCopy, so this path
	 * throws no checked exceptions.
	 */
	public Line deepCopy() {
		Line copy = new Line();
		this.copyInto(copy);
		return copy;
	}

	/**
	 * Runs the SizableElement copy first, then copies the same fourteen fields as shallowCopy. A
	 * field left out here would keep its default value in deep copies only.
	 */
	protected void copyInto(Line copy) {
		super.copyInto(copy);
		copy.m_Divisor = this.m_Divisor;
		copy.m_X1 = this.m_X1;
		copy.m_Y1 = this.m_Y1;
		copy.m_X2 = this.m_X2;
		copy.m_Y2 = this.m_Y2;
		copy.m_LineColor = this.m_LineColor;
		copy.m_LineWidth = this.m_LineWidth;
		copy.m_LineStyle = this.m_LineStyle;
		copy.m_ArrowStyle1 = this.m_ArrowStyle1;
		copy.m_ArrowStyle2 = this.m_ArrowStyle2;
		copy.m_ArrowWidth1 = this.m_ArrowWidth1;
		copy.m_ArrowWidth2 = this.m_ArrowWidth2;
		copy.m_ArrowColor1 = this.m_ArrowColor1;
		copy.m_ArrowColor2 = this.m_ArrowColor2;

	}
}
