/*
 * Writes a HeatMapLookupItem as one SAX element with paint, value and name attributes, in that
 * order, matching the item's copyAttrs; nothing is written inside the element.
 */
package com.alvator.chart2.model;

import com.alvator.sax.IBean;
import com.alvator.sax.IBeanSAXOut;
import com.alvator.sax.ISAXOut;

import org.xml.sax.helpers.AttributesImpl;

public class HeatMapLookupItemSAXOut implements IBeanSAXOut {
	public String getTagName() {
		return "heatmap-lookup-item";
	}
	public void output(ISAXOut out, IBean bean) {
		HeatMapLookupItem obj = (HeatMapLookupItem)bean;
		AttributesImpl attrs = new AttributesImpl();
		buildAttributes(obj, attrs);
		out.startElement(bean.getTagName(), attrs);
		outputChild(out, obj);
		outputChildren(out, obj);
		out.endElement(bean.getTagName());
	}
	/**
	 * Same steps as the other overload, under the caller's tag.
	 */
	public void output(ISAXOut out, IBean bean, String tag) {
		HeatMapLookupItem obj = (HeatMapLookupItem)bean;
		AttributesImpl attrs = new AttributesImpl();
		buildAttributes(obj, attrs);
		out.startElement(tag, attrs);
		outputChild(out, obj);
		outputChildren(out, obj);
		out.endElement(tag);
	}
	public void buildAttributes(HeatMapLookupItem bean, AttributesImpl attrs) {
        String paint = bean.getPaint();
		if (paint != null) {
			String name = "paint";
			attrs.addAttribute("", name, name, "CDATA", paint);
		}
		{
			String name = "value";
			// Value is written unconditionally, so even a default 0.0 appears as value="0.0".
			attrs.addAttribute("", name, name, "CDATA", Double.toString(bean.getValue()));
		}
        // The local variable name holds the item's name, so the attribute label uses attrName to
        // avoid a clash.
        String name = bean.getName();
		if (name != null) {
			String attrName = "name";
			attrs.addAttribute("", attrName, attrName, "CDATA", name);
		}
	}
	public void outputChild(ISAXOut out, HeatMapLookupItem bean) {
	}
	public void outputChildren(ISAXOut out, HeatMapLookupItem bean) {
	}
}
