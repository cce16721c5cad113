/*
 * Writes a Chart as one SAX element. The type becomes an attribute when it is set, and the ISAXOut
 * writes each child from the chart's child iterator before the element closes. The two-argument
 * output reuses the bean's own tag name.
 */
package com.alvator.chart2.model;

import com.alvator.sax.IBean;
import com.alvator.sax.IBeanSAXOut;
import com.alvator.sax.ISAXOut;

import org.xml.sax.helpers.AttributesImpl;

/**
 * Writes a Chart: its type as an attribute, its parts as child elements in order.
 */
public class ChartSAXOut implements IBeanSAXOut {
	public String getTagName() {
		return "chart";
	}
	public void output(ISAXOut out, IBean bean) {
		output(out, bean, bean.getTagName());
	}
	public void output(ISAXOut out, IBean bean, String tag) {
		Chart obj = (Chart)bean;
		AttributesImpl attrs = new AttributesImpl();
		buildAttributes(obj, attrs);
		out.startElement(tag, attrs);
		outputChildren(out, obj);
		out.endElement(tag);
	}
	public void buildAttributes(Chart bean, AttributesImpl attrs) {
		String type = bean.getType();
		// A null type leaves the attribute out rather than writing an empty one.
		if (type != null) {
			String name = "type";
			attrs.addAttribute("", name, name, "CDATA", type);
		}
	}
	public void outputChildren(ISAXOut out, Chart bean) {
		out.output(bean.getChildIterator());
	}
}
