/*
 * Provides the shared base for logical model beans. It holds an optional Id written as an XML
 * attribute, a transient link to a raw model element, a loaded flag and class-level logging.
 * Copies carry both the Id and the same raw element reference.
 */
package com.alvator.report2.logical.model;

import com.alvator.arch.ElxLoggerJ;
import org.jdom.Element;
import com.alvator.report2.raw.model.RawModelElement;
import com.alvator.sax.IBean;

/**
 * Class to hold the common members and methods for all of the Logical Model
 * classes.
 */
public abstract class LogicalModelElement implements IBean {
	private static ElxLoggerJ m_Log = ElxLoggerJ.getLogger(LogicalModelElement.class);

	protected static void logError(String msg) {
		m_Log.error(msg);
	}

	protected static void logError(String msg, java.lang.Throwable causeError) {
		m_Log.error(msg, causeError);
	}

	protected static void logInfo(String msg) {
		m_Log.info(msg);
	}

	public static boolean isHidden(String attrName) {
		return false;
	}

	public String getTagName() {
		return "log";
	}

	/**
	 * loaded.  Indicates that all of this object fields have been set.
	 */
	public void loaded() {
		this.m_IsLoaded = true;
	}

	public void dispose() {
	}

	public void copyAttrs(Element elem) {
		// A null Id adds no attribute at all.
		if (this.m_Id != null) {
			elem.setAttribute("Id", this.m_Id);
		}
	}

	public Object shallowCopy() throws InstantiationException, IllegalAccessException {
		// Instantiates the runtime class, so every concrete subclass needs an accessible
		// no-argument constructor, or this call throws.
		LogicalModelElement copy = (LogicalModelElement) getClass().newInstance();
		copy.m_Id = this.m_Id;
		copy.m_Raw = this.m_Raw;
		return copy;
	}

	public String getId() {
		return this.m_Id;
	}

	public void setId(String val) {
		this.m_Id = val;
	}

	public RawModelElement getRaw() {
		return m_Raw;
	}

	public void setRaw(RawModelElement aRaw) {
		m_Raw = aRaw;
	}

	protected boolean m_IsLoaded;
	protected String m_Id;
	/**
	 * copyAttrs does not write this field, and copies hold the same reference.
	 */
	transient protected RawModelElement m_Raw; // not part of XML data

	public abstract LogicalModelElement deepCopy();

	protected void copyInto(LogicalModelElement copy) {
		copy.m_Id = this.m_Id;
		copy.m_Raw = this.m_Raw;
	}
}
