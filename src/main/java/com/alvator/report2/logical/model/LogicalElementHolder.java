/*
 * Serves as the abstract base for layout elements that contain an ordered list of child logical
 * elements. It adds a background color, a width and an optional link with a description and a
 * target. Lifecycle calls cascade from the holder to each child. Deep copying is left to
 * subclasses, which create their own type and call copyInto to fill it. Its top and left offsets
 * are fixed at zero.
 */
package com.alvator.report2.logical.model;

import org.jdom.Element;
import com.alvator.sax.IBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Class to hold the common members and methods for logical elements that hold
 * other logical elements.
 */
public abstract class LogicalElementHolder extends SizableElement implements IBean, ILogicalElementHolder {

	public static boolean isHidden(String attrName) {
		return false;
	}

	public String getTagName() {
		return "element-holder";
	}

	public void loaded() {
		// The superclass runs first, so the holder is marked as loaded before its children are
		// notified.
		super.loaded();
		for (Iterator it = this.m_LogicalElement.iterator(); it.hasNext();) {
			IBean bean = (IBean) it.next();
			bean.loaded();
		}
	}

	public void dispose() {
		if (this.m_LogicalElement != null) {
			for (Iterator it = this.m_LogicalElement.iterator(); it.hasNext();) {
				IBean bean = (IBean) it.next();
				bean.dispose();
			}
		}
		// From here on the element list is null, so further add, remove, get and count calls throw
		// NullPointerException.
		this.m_LogicalElement = null;
	}

	public void copyAttrs(Element elem) {
		// Optional string attributes are written only when set. Width is always written, so a zero
		// width still appears as "0".
		if (this.m_BackgroundColor != null) {
			elem.setAttribute("Back_Color", this.m_BackgroundColor);
		}
		elem.setAttribute("Width", Integer.toString(this.m_Width));
		if (this.m_URL != null) {
			elem.setAttribute("URL", this.m_URL);
		}
		if (this.m_URLDescription != null) {
			elem.setAttribute("URL_Description", this.m_URLDescription);
		}
		if (this.m_URLTarget != null) {
			elem.setAttribute("URL_Target", this.m_URLTarget);
		}
		// Superclass attributes are added after the ones written here.
		super.copyAttrs(elem);
	}

	public Object shallowCopy() throws InstantiationException, IllegalAccessException {
		// Only the fields declared at this level are copied here; this method does not touch the
		// child list.
		LogicalElementHolder copy = (LogicalElementHolder) super.shallowCopy();
		copy.m_BackgroundColor = this.m_BackgroundColor;
		copy.m_Width = this.m_Width;
		copy.m_URL = this.m_URL;
		copy.m_URLDescription = this.m_URLDescription;
		copy.m_URLTarget = this.m_URLTarget;
		return copy;
	}

	public int getTop() {
		return 0;
	}

	public int getLeft() {
		return 0;
	}

	public void addLogicalElement(LogicalElement val) {
		this.m_LogicalElement.add(val);
	}

	public void addLogicalElement(int idx, LogicalElement val) {
		this.m_LogicalElement.add(idx, val);
	}

	public void addAllLogicalElements(Collection<LogicalElement> col) {
		this.m_LogicalElement.addAll(col);
	}

	public int indexOfLogicalElement(LogicalElement val) {
		return this.m_LogicalElement.indexOf(val);
	}

	public void removeLogicalElement(LogicalElement val) {
		this.m_LogicalElement.remove(val);
	}

	public void removeAllLogicalElements(Collection col) {
		this.m_LogicalElement.removeAll(col);
	}

	public void removeAllLogicalElements() {
		this.m_LogicalElement.clear();
	}

	public LogicalElement getLogicalElement(int idx) {
		return this.m_LogicalElement.get(idx);
	}

	public int getLogicalElementCount() {
		return this.m_LogicalElement.size();
	}

	public Iterator<LogicalElement> getLogicalElementIterator() {
		return this.m_LogicalElement.iterator();
	}

	public List<LogicalElement> getLogicalElementList() {
		// This is the live list, so edits through it change the holder's children directly.
		return this.m_LogicalElement;
	}

	public void setLogicalElementList(List<LogicalElement> val) {
		this.m_LogicalElement = val;
	}

	public String getBackgroundColor() {
		return this.m_BackgroundColor;
	}

	public void setBackgroundColor(String val) {
		this.m_BackgroundColor = val;
	}

	public int getWidth() {
		return this.m_Width;
	}

	public void setWidth(int val) {
		this.m_Width = val;
	}

	public String getURL() {
		return this.m_URL;
	}

	public void setURL(String val) {
		this.m_URL = val;
	}

	public String getURLDescription() {
		return this.m_URLDescription;
	}

	public void setURLDescription(String val) {
		this.m_URLDescription = val;
	}

	public String getURLTarget() {
		return this.m_URLTarget;
	}

	public void setURLTarget(String val) {
		this.m_URLTarget = val;
	}

	/**
	 * Kept in insertion order; adding with an index inserts at that position and shifts later
	 * children right.
	 */
	protected List<LogicalElement> m_LogicalElement = new ArrayList<LogicalElement>();
	protected String m_BackgroundColor;
	protected int m_Width;
	protected String m_URL; // if applicable, the target URL
	protected String m_URLDescription;
	protected String m_URLTarget; // named target for the URL

	/**
	 * Declared with the holder's return type, so callers can deep copy any holder without knowing
	 * its concrete class.
	 */
	public abstract LogicalElementHolder deepCopy();

	protected void copyInto(LogicalElementHolder copy) {
		super.copyInto(copy);
		copy.m_BackgroundColor = this.m_BackgroundColor;
		copy.m_Width = this.m_Width;
		copy.m_URL = this.m_URL;
		copy.m_URLDescription = this.m_URLDescription;
		copy.m_URLTarget = this.m_URLTarget;
		// A new list replaces any list in the target, and each child is deep copied, so the copy's
		// tree shares no child elements with this one.
		copy.m_LogicalElement = new ArrayList<LogicalElement>();
		LogicalElement element;
		for (Iterator it = this.m_LogicalElement.iterator(); it.hasNext();) {
			element = (LogicalElement) it.next();
			copy.addLogicalElement(element.deepCopy());
		}
	}
}
