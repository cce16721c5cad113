/*
 * Writes a Group bean as one SAX element with the same four optional attributes as
 * Group.copyAttrs, each left out when null, and no child content.
 */
package com.alvator.chart2.model;

import com.alvator.sax.IBean;
import com.alvator.sax.IBeanSAXOut;
import com.alvator.sax.ISAXOut;

import org.xml.sax.helpers.AttributesImpl;

public class GroupSAXOut implements IBeanSAXOut {
	public String getTagName() {
		return "Group";
	}
	public void output(ISAXOut out, IBean bean) {
		Group obj = (Group)bean;
		AttributesImpl attrs = new AttributesImpl();
		buildAttributes(obj, attrs);
		// The start tag name comes from the bean, so a subclass overriding getTagName changes the
		// element without changing this writer.
		out.startElement(bean.getTagName(), attrs);
		outputChild(out, obj);
		outputChildren(out, obj);
		out.endElement(bean.getTagName());
	}
	public void output(ISAXOut out, IBean bean, String tag) {
		Group obj = (Group)bean;
		AttributesImpl attrs = new AttributesImpl();
		buildAttributes(obj, attrs);
		// A caller-supplied tag replaces "Group", letting the same bean be written under another
		// element name.
		out.startElement(tag, attrs);
		outputChild(out, obj);
		outputChildren(out, obj);
		out.endElement(tag);
	}
	public void buildAttributes(Group bean, AttributesImpl attrs) {
        String key = bean.getKey();
		if (key != null) {
			String name = "key";
			attrs.addAttribute("", name, name, "CDATA", key);
		}
        String sort = bean.getSort();
		if (sort != null) {
			String name = "sort";
			attrs.addAttribute("", name, name, "CDATA", sort);
		}
        String group = bean.getGroup();
		if (group != null) {
			String name = "group";
			attrs.addAttribute("", name, name, "CDATA", group);
		}
        String operation = bean.getOperation();
		if (operation != null) {
			String name = "operation";
			attrs.addAttribute("", name, name, "CDATA", operation);
		}
	}
	/**
	 * Empty hooks called between the start and end tags; overriding them nests content inside the
	 * element.
	 */
	public void outputChild(ISAXOut out, Group bean) {
	}
	public void outputChildren(ISAXOut out, Group bean) {
	}
}
