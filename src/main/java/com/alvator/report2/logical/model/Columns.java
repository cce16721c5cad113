/*
 * Groups Column objects as one body part and keeps them in order in a list. Loading, disposal and
 * deep copying pass down to each column in turn. The XML attributes come entirely from the
 * superclass, since this level adds none.
 */
package com.alvator.report2.logical.model;

import org.jdom.Element;
import com.alvator.sax.IBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * A body part holding a list of Column objects.
 */
public class Columns extends BodyPart implements IBean {

	public static boolean isHidden(String attrName) {
		return false;
	}

	public String getTagName() {
		return "columns";
	}

	public void loaded() {
		// The superclass is notified before the columns, so this part is flagged as loaded first.
		super.loaded();
		for (Iterator it = this.m_Column.iterator(); it.hasNext();) {
			IBean bean = (IBean) it.next();
			bean.loaded();
		}
	}

	public void dispose() {
		if (this.m_Column != null) {
			for (Iterator it = this.m_Column.iterator(); it.hasNext();) {
				IBean bean = (IBean) it.next();
				bean.dispose();
			}
		}
		// Once the list is null, later add, remove, get and count calls on this object throw
		// NullPointerException.
		this.m_Column = null;
	}

	public void copyAttrs(Element elem) {
		super.copyAttrs(elem);
	}

	public Object shallowCopy() throws InstantiationException, IllegalAccessException {
		return super.shallowCopy();
	}

	public void addColumn(Column val) {
		this.m_Column.add(val);
	}

	public void addColumn(int idx, Column val) {
		this.m_Column.add(idx, val);
	}

	public void addAllColumns(Collection<Column> col) {
		this.m_Column.addAll(col);
	}

	public int indexOfColumn(Column val) {
		return this.m_Column.indexOf(val);
	}

	public void removeColumn(Column val) {
		this.m_Column.remove(val);
	}

	public void removeAllColumns(Collection col) {
		this.m_Column.removeAll(col);
	}

	public void removeAllColumns() {
		this.m_Column.clear();
	}

	public Column getColumn(int idx) {
		return this.m_Column.get(idx);
	}

	public int getColumnCount() {
		return this.m_Column.size();
	}

	public Iterator<Column> getColumnIterator() {
		return this.m_Column.iterator();
	}

	public List<Column> getColumnList() {
		// The live list is returned, so changes through it alter this object.
		return this.m_Column;
	}

	public void setColumnList(List<Column> val) {
		this.m_Column = val;
	}

	protected List<Column> m_Column = new ArrayList<Column>();

	public Columns deepCopy() {
		Columns copy = new Columns();
		this.copyInto(copy);
		return copy;
	}

	protected void copyInto(Columns copy) {
		super.copyInto(copy);
		// A fresh list replaces any list the target already holds. Each column is deep copied, so
		// edits to the copy's columns leave this object's columns untouched.
		copy.m_Column = new ArrayList<Column>();
		Column column;
		for (Iterator it = this.m_Column.iterator(); it.hasNext();) {
			column = (Column) it.next();
			copy.addColumn(column.deepCopy());
		}
	}
}
