/*
 * Holds one heat-map lookup entry, made of a paint string, a numeric value and a name, and writes
 * it to an XML element or copies it to another bean. Only value is a primitive, so it is always
 * present in output, while paint and name appear only when set.
 */
package com.alvator.chart2.model;

import com.alvator.arch.ElxLoggerJ;
import org.jdom.Element;
import com.alvator.sax.IBean;

public class HeatMapLookupItem implements IBean {
	// Instance members ===
	public HeatMapLookupItem() {
	}
	public String  getTagName() {
		return "heatmap-lookup-item";
	}
	public  void loaded() {
		m_IsLoaded = true;
	}
	public  void dispose() {
		// do nothing
	}
	/**
	 * Writes paint, value and name, as the SAX writer does.
	 */
	public void copyAttrs(Element elem) {
		if (m_Paint != null)
			elem.setAttribute("paint", m_Paint);
		// Double.toString gives "0.0" for an unset value, "0.5" for one half, and "NaN" or
		// "Infinity" for those values.
		elem.setAttribute("value", Double.toString(m_Value));
		if (m_Name != null)
			elem.setAttribute("name", m_Name);
	}
    public Object shallowCopy() throws InstantiationException, IllegalAccessException {
        // Reflective creation preserves a subclass's type; m_IsLoaded is not carried over.
        HeatMapLookupItem object = (HeatMapLookupItem)getClass().newInstance();
		object.m_Paint = m_Paint;
		object.m_Value = m_Value;
		object.m_Name = m_Name;
        return object;
    }
    protected boolean m_IsLoaded;
	// Static members === 
	private static ElxLoggerJ m_Log = ElxLoggerJ.getLogger(HeatMapLookupItem.class);
    protected static void logError(String msg) {
        m_Log.error(msg);
    }
    protected static void logError(String msg, Throwable t) {
        m_Log.error(msg, t);
    }
    protected static void logInfo(String msg) {
        m_Log.info(msg);
    }
	public static boolean isHidden(String name) {
		return false;
	}
    // Attributes ===
	protected String m_Paint;
	protected double m_Value;
	protected String m_Name;
    // Class extensions ===
	public String getPaint() {
		return m_Paint;
	}
	public void setPaint(String paint) {
		m_Paint = paint;
	}
	public double getValue() {
		return m_Value;
	}
	public void setValue(double value) {
		m_Value = value;
	}
	public String getName() {
		return m_Name;
	}
	public void setName(String name) {
		m_Name = name;
	}
	public HeatMapLookupItem deepCopy() {
		// Always a plain HeatMapLookupItem, filled through copyInto.
		HeatMapLookupItem	copy = new HeatMapLookupItem();
		copyInto(copy);
		return copy;
	}
	protected void copyInto(HeatMapLookupItem copy) {
		copy.m_Paint = m_Paint;
		copy.m_Value = m_Value;
		copy.m_Name = m_Name;
	}
}
