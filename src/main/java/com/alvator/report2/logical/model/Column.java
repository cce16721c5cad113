/*
 * Models one column of a report layout as an ordered list of body parts, plus an integer width and
 * the space after it. The bean lifecycle cascades down the list: loaded flags this column and then
 * each part, dispose disposes each part and drops the list, and deepCopy rebuilds the whole part
 * tree. Width and SpaceAfter are written as attributes before the superclass adds the Id.
 */
package com.alvator.report2.logical.model;

import org.jdom.Element;
import com.alvator.sax.IBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * A column holding a list of body parts, with a width and the space that
 * follows it.
 */
public class Column extends LogicalModelElement implements IBean, IBody {

	public static boolean isHidden(String attrName) {
		return false;
	}

	public String getTagName() {
		return "column";
	}

	public void loaded() {
		// The superclass call comes first, so this column is flagged as loaded before any of its
		// parts are notified.
		super.loaded();
		for (Iterator it = this.m_BodyPart.iterator(); it.hasNext();) {
			IBean bean = (IBean) it.next();
			bean.loaded();
		}
	}

	public void dispose() {
		if (this.m_BodyPart != null) {
			for (Iterator it = this.m_BodyPart.iterator(); it.hasNext();) {
				IBean bean = (IBean) it.next();
				bean.dispose();
			}
		}
		// With the list now null, add, remove, get, count and loaded calls throw
		// NullPointerException until setBodyPartList supplies a new list.
		this.m_BodyPart = null;
	}

	public void copyAttrs(Element elem) {
		elem.setAttribute("Width", Integer.toString(this.m_Width));
		elem.setAttribute("SpaceAfter", Integer.toString(this.m_SpaceAfter));
		super.copyAttrs(elem);
	}

	public Object shallowCopy() throws InstantiationException, IllegalAccessException {
		// The superclass builds a fresh instance of the runtime class, whose part list is empty,
		// and copies Id and the raw reference. Only the two sizes are added here, so the copy has
		// no body parts.
		Column copy = (Column) super.shallowCopy();
		copy.m_Width = this.m_Width;
		copy.m_SpaceAfter = this.m_SpaceAfter;
		return copy;
	}

	public void addBodyPart(BodyPart val) {
		this.m_BodyPart.add(val);
	}

	public void addBodyPart(int idx, BodyPart val) {
		this.m_BodyPart.add(idx, val);
	}

	public void addAllBodyParts(Collection<BodyPart> col) {
		this.m_BodyPart.addAll(col);
	}

	public int indexOfBodyPart(BodyPart val) {
		return this.m_BodyPart.indexOf(val);
	}

	public void removeBodyPart(BodyPart val) {
		this.m_BodyPart.remove(val);
	}

	public void removeAllBodyParts(Collection col) {
		this.m_BodyPart.removeAll(col);
	}

	public void removeAllBodyParts() {
		this.m_BodyPart.clear();
	}

	public BodyPart getBodyPart(int idx) {
		return this.m_BodyPart.get(idx);
	}

	public int getBodyPartCount() {
		return this.m_BodyPart.size();
	}

	public Iterator<BodyPart> getBodyPartIterator() {
		return this.m_BodyPart.iterator();
	}

	public List<BodyPart> getBodyPartList() {
		// Returns the live list, so changes made through it change this column.
		return this.m_BodyPart;
	}

	public void setBodyPartList(List<BodyPart> val) {
		this.m_BodyPart = val;
	}

	public int getWidth() {
		return this.m_Width;
	}

	public void setWidth(int val) {
		this.m_Width = val;
	}

	public int getSpaceAfter() {
		return this.m_SpaceAfter;
	}

	public void setSpaceAfter(int val) {
		this.m_SpaceAfter = val;
	}

	protected List<BodyPart> m_BodyPart = new ArrayList<BodyPart>();
	protected int m_Width;
	protected int m_SpaceAfter;

	public Column deepCopy() {
		Column copy = new Column();
		this.copyInto(copy);
		return copy;
	}

	protected void copyInto(Column copy) {
		super.copyInto(copy);
		copy.m_Width = this.m_Width;
		copy.m_SpaceAfter = this.m_SpaceAfter;
		// Replacing the target's list means the copy ends up with only the copied parts. Each part
		// is deep copied, so the two trees share no parts.
		copy.m_BodyPart = new ArrayList<BodyPart>();
		BodyPart part;
		for (Iterator it = this.m_BodyPart.iterator(); it.hasNext();) {
			part = (BodyPart) it.next();
			copy.addBodyPart(part.deepCopy());
		}
	}
}
