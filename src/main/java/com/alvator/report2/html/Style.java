package com.alvator.report2.html;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * CSS properties of an element, kept in the order they were added. A property added again takes
 * the new value in its first place.
 */
public class Style {
	private Map<String, String> m_Properties = new LinkedHashMap<String, String>();

	public void add(String name, String value) {
		m_Properties.put(name, value);
	}

	/**
	 * Returns the declarations as a style attribute value, e.g. "position:absolute; left:0px;".
	 */
	public String toString() {
		StringBuilder buf = new StringBuilder();
		for (Map.Entry<String, String> entry : m_Properties.entrySet()) {
			if (buf.length() > 0)
				buf.append(' ');
			buf.append(entry.getKey()).append(':').append(entry.getValue()).append(';');
		}
		return buf.toString();
	}
}
