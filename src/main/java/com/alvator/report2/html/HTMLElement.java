package com.alvator.report2.html;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * An HTML element: a name, attributes in the order they were added, and children that are
 * elements or text. Text is escaped when it is written out (see HTMLOutputter).
 */
public class HTMLElement {
	private String m_Name;
	private Map<String, String> m_Attributes = new LinkedHashMap<String, String>();
	private List<Object> m_Children = new ArrayList<Object>();

	public HTMLElement(String name) {
		m_Name = name;
	}

	public String getName() {
		return m_Name;
	}

	/**
	 * Sets the attribute, replacing any value it had.
	 */
	public void addAttribute(String name, String value) {
		m_Attributes.put(name, value);
	}

	public String getAttribute(String name) {
		return m_Attributes.get(name);
	}

	public Map<String, String> getAttributes() {
		return m_Attributes;
	}

	/**
	 * Sets the style attribute to the declarations of <code>style</code>.
	 */
	public void addStyle(Style style) {
		addAttribute("style", style.toString());
	}

	/**
	 * Appends a new element of the given name and returns it.
	 */
	public HTMLElement addChild(String name) {
		return addChild(new HTMLElement(name));
	}

	public HTMLElement addChild(HTMLElement child) {
		m_Children.add(child);
		return child;
	}

	/**
	 * Appends text; it is escaped on output.
	 */
	public void addRawText(String text) {
		m_Children.add(text);
	}

	/**
	 * Iterates over the children: HTMLElements and Strings.
	 */
	public Iterator<Object> getChildren() {
		return m_Children.iterator();
	}
}
