package com.alvator.report2.logical.model;

import org.jdom.Element;
import com.alvator.sax.IBean;

/**
 * An element placed on a logical page. Positions and sizes are in twips; top and left are
 * measured from the top-left corner of the enclosing body part. Split tells which side of a page
 * split the element belongs to ("Above" or "Below"), null when it was never split.
 */
public abstract class LogicalElement extends LogicalModelElement implements IBean {

	public static boolean isHidden(String attrName) {
		return false;
	}

	public String getTagName() {
		return "element";
	}

	public void copyAttrs(Element elem) {
		if (this.m_Split != null) {
			elem.setAttribute("Split", this.m_Split);
		}
		if (this.m_KeepTogether) {
			elem.setAttribute("Keep_Together", "Yes");
		}
		super.copyAttrs(elem);
	}

	public Object shallowCopy() throws InstantiationException, IllegalAccessException {
		LogicalElement copy = (LogicalElement) super.shallowCopy();
		copy.m_Split = this.m_Split;
		copy.m_KeepTogether = this.m_KeepTogether;
		return copy;
	}

	/**
	 * Cuts the element to the given height, the part that still fits in its holder.
	 */
	public void clip(int height) {
		setHeight(Math.max(0, height));
	}

	public abstract int getTop();

	public abstract void setTop(int val);

	public abstract int getLeft();

	public abstract void setLeft(int val);

	public abstract int getWidth();

	public abstract void setWidth(int val);

	public abstract int getHeight();

	public abstract void setHeight(int val);

	public String getSplit() {
		return this.m_Split;
	}

	public void setSplit(String val) {
		this.m_Split = val;
	}

	public boolean isKeepTogether() {
		return this.m_KeepTogether;
	}

	public void setKeepTogether(boolean val) {
		this.m_KeepTogether = val;
	}

	protected String m_Split;
	protected boolean m_KeepTogether;

	public abstract LogicalElement deepCopy();

	protected void copyInto(LogicalElement copy) {
		super.copyInto(copy);
		copy.m_Split = this.m_Split;
		copy.m_KeepTogether = this.m_KeepTogether;
	}
}
