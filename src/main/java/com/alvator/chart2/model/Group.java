/*
 * Holds one sort, group-by and aggregate setting for a keyed field, and writes it to an XML
 * element or copies it to another bean. Its tag is "Group" with a capital G, which readers and the
 * SAX writer must match.
 */
package com.alvator.chart2.model;

import com.alvator.arch.ElxLoggerJ;
import org.jdom.Element;
import com.alvator.sax.IBean;

public class Group implements IBean {
	// Instance members ===
	public Group() {
		// Defaults mean no sorting or grouping, with "Average" as the operation; key stays null
		// and so is omitted from output until set.
		m_Sort = "None";
		m_Group = "None";
		m_Operation = "Average";
	}
	public String  getTagName() {
		return "Group";
	}
	public  void loaded() {
		m_IsLoaded = true;
	}
	public  void dispose() {
		// do nothing
	}
	public void copyAttrs(Element elem) {
		// Each attribute is skipped when null, so clearing a setting with its setter and null
		// removes it from the element.
		if (m_Key != null)
			elem.setAttribute("key", m_Key);
		if (m_Sort != null)
			elem.setAttribute("sort", m_Sort);
		if (m_Group != null)
			elem.setAttribute("group", m_Group);
		if (m_Operation != null)
			elem.setAttribute("operation", m_Operation);
	}
    public Object shallowCopy() throws InstantiationException, IllegalAccessException {
        // Reflective creation keeps a subclass's type and runs its constructor defaults before all
        // four fields are overwritten.
        Group object = (Group)getClass().newInstance();
		object.m_Key = m_Key;
		object.m_Sort = m_Sort;
		object.m_Group = m_Group;
		object.m_Operation = m_Operation;
        return object;
    }
    protected boolean m_IsLoaded;
	// Static members === 
	private static ElxLoggerJ m_Log = ElxLoggerJ.getLogger(Group.class);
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
	protected String m_Key;
	protected String m_Sort;
	protected String m_Group;
	protected String m_Operation;
    // Class extensions ===
	public String getKey() {
		return m_Key;
	}
	public void setKey(String key) {
		m_Key = key;
	}
	public String getSort() {
		return m_Sort;
	}
	public void setSort(String sort) {
		m_Sort = sort;
	}
	public String getGroup() {
		return m_Group;
	}
	public void setGroup(String group) {
		m_Group = group;
	}
	public String getOperation() {
		return m_Operation;
	}
	public void setOperation(String operation) {
		m_Operation = operation;
	}
	public Group deepCopy() {
		// Unlike shallowCopy, this always yields a plain Group.
		Group	copy = new Group();
		copyInto(copy);
		return copy;
	}
	protected void copyInto(Group copy) {
		copy.m_Key = m_Key;
		copy.m_Sort = m_Sort;
		copy.m_Group = m_Group;
		copy.m_Operation = m_Operation;
	}
}
