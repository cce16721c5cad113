/*
 * Holds a graph's JSON data together with its layout name, size mode and link. The layout, size
 * mode and link are written as element attributes, while the JSON data is kept out of the
 * attributes. Every field is a string, so the shallow copy and the deep copy carry the same
 * values.
 */
package com.alvator.report2.logical.model;

import org.jdom.Element;
import com.alvator.sax.IBean;

/**
 * A graph drawn in its box from its JSON data, with the named layout. SizeMode is "Clip",
 * "Stretch" or "Zoom".
 */
public class Graph extends SizableElement implements IBean {

	public static boolean isHidden(String attrName) {
		return false;
	}

	public String getTagName() {
		return "graph";
	}

	/**
	 * Each attribute is set only when its value is non-null, so a graph with no size mode gets no
	 * Size_Mode attribute rather than an empty one.
	 */
	public void copyAttrs(Element elem) {
		if (this.m_GraphLayout != null) {
			elem.setAttribute("Graph_Layout", this.m_GraphLayout);
		}
		if (this.m_SizeMode != null) {
			elem.setAttribute("Size_Mode", this.m_SizeMode);
		}
		if (this.m_URL != null) {
			elem.setAttribute("URL", this.m_URL);
		}
		super.copyAttrs(elem);
	}

	public Object shallowCopy() throws InstantiationException, IllegalAccessException {
		Graph copy = (Graph) super.shallowCopy();
		// Strings are immutable, so sharing them leaves this copy as independent as a deep copy.
		copy.m_JSONData = this.m_JSONData;
		copy.m_GraphLayout = this.m_GraphLayout;
		copy.m_SizeMode = this.m_SizeMode;
		copy.m_URL = this.m_URL;
		return copy;
	}

	public String getJSONData() {
		return this.m_JSONData;
	}

	public void setJSONData(String val) {
		this.m_JSONData = val;
	}

	public String getGraphLayout() {
		return this.m_GraphLayout;
	}

	public void setGraphLayout(String val) {
		this.m_GraphLayout = val;
	}

	public String getSizeMode() {
		return this.m_SizeMode;
	}

	public void setSizeMode(String val) {
		this.m_SizeMode = val;
	}

	public String getURL() {
		return this.m_URL;
	}

	public void setURL(String val) {
		this.m_URL = val;
	}

	protected String m_JSONData;
	protected String m_GraphLayout;
	protected String m_SizeMode;
	protected String m_URL;

	public Graph deepCopy() {
		Graph copy = new Graph();
		this.copyInto(copy);
		return copy;
	}

	/**
	 * Copies the same four fields as shallowCopy; a field added to the class must be added to both
	 * methods and to copyAttrs.
	 */
	protected void copyInto(Graph copy) {
		super.copyInto(copy);
		copy.m_JSONData = this.m_JSONData;
		copy.m_GraphLayout = this.m_GraphLayout;
		copy.m_SizeMode = this.m_SizeMode;
		copy.m_URL = this.m_URL;

	}
}
