package com.alvator.chart2.model;

import org.jdom.Element;
import com.alvator.sax.IBean;

/**
 * Base of the format beans: the kind of format ("None", "Number", "Date"...) and the loaded flag.
 */
public abstract class AbstractFormat implements IBean {
	protected String m_Type;
	protected boolean m_IsLoaded;

	public void loaded() {
		m_IsLoaded = true;
	}
	public String getType() {
		return m_Type;
	}
	public void setType(String type) {
		m_Type = type;
	}
	/**
	 * The type is left out when null.
	 */
	public void copyAttrs(Element elem) {
		if (m_Type != null)
			elem.setAttribute("type", m_Type);
	}
	/**
	 * A new instance of the runtime class (which needs an accessible no-arg constructor) with
	 * the type copied. m_IsLoaded is not copied.
	 */
	public Object shallowCopy() throws InstantiationException, IllegalAccessException {
		AbstractFormat object = (AbstractFormat)getClass().newInstance();
		object.m_Type = m_Type;
		return object;
	}
	protected void copyInto(AbstractFormat copy) {
		copy.m_Type = m_Type;
	}
}
