/*
 * Writes a CompositeChart as one element with no attributes, whose content is what the ISAXOut
 * writes for each chart from the iterator; the two-argument output uses the bean's tag name.
 */
package com.alvator.chart2.model;

import com.alvator.sax.IBean;
import com.alvator.sax.IBeanSAXOut;
import com.alvator.sax.ISAXOut;

import org.xml.sax.helpers.AttributesImpl;

/**
 * Writes a CompositeChart as an element holding its charts in order.
 */
public class CompositeChartSAXOut implements IBeanSAXOut {
	public String getTagName() {
		return "composite-chart";
	}
	public void output(ISAXOut out, IBean bean) {
		output(out, bean, bean.getTagName());
	}
	public void output(ISAXOut out, IBean bean, String tag) {
		CompositeChart obj = (CompositeChart)bean;
		out.startElement(tag, new AttributesImpl());
		out.output(obj.getChartIterator());
		out.endElement(tag);
	}
}
