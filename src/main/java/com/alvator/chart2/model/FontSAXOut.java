/*
 * Writes a Font bean as one SAX element whose attributes mirror Font.copyAttrs: string settings
 * only when non-null, and font-size always, in twentieths. Both output methods build the
 * attributes first, since startElement takes them, then call the two empty child hooks before
 * closing the element.
 */
package com.alvator.chart2.model;

import com.alvator.sax.IBean;
import com.alvator.sax.IBeanSAXOut;
import com.alvator.sax.ISAXOut;

import org.xml.sax.helpers.AttributesImpl;

public class FontSAXOut implements IBeanSAXOut {
	public String getTagName() {
		return "font";
	}
	public void output(ISAXOut out, IBean bean) {
		Font obj = (Font)bean;
		AttributesImpl attrs = new AttributesImpl();
		buildAttributes(obj, attrs);
		out.startElement(bean.getTagName(), attrs);
		outputChild(out, obj);
		outputChildren(out, obj);
		out.endElement(bean.getTagName());
	}
	/**
	 * Same sequence, but under a tag chosen by the caller instead of the bean's own "font".
	 */
	public void output(ISAXOut out, IBean bean, String tag) {
		Font obj = (Font)bean;
		AttributesImpl attrs = new AttributesImpl();
		buildAttributes(obj, attrs);
		out.startElement(tag, attrs);
		outputChild(out, obj);
		outputChildren(out, obj);
		out.endElement(tag);
	}
	public void buildAttributes(Font bean, AttributesImpl attrs) {
        String fontFamily = bean.getFontFamily();
		if (fontFamily != null) {
			String name = "font-family";
			// Empty namespace URI, identical local and qualified names, and the plain CDATA type,
			// as for every attribute here.
			attrs.addAttribute("", name, name, "CDATA", fontFamily);
		}
        String fontWeight = bean.getFontWeight();
		if (fontWeight != null) {
			String name = "font-weight";
			attrs.addAttribute("", name, name, "CDATA", fontWeight);
		}
        String fontStyle = bean.getFontStyle();
		if (fontStyle != null) {
			String name = "font-style";
			attrs.addAttribute("", name, name, "CDATA", fontStyle);
		}
        String fontColor = bean.getFontColor();
		if (fontColor != null) {
			String name = "font-color";
			attrs.addAttribute("", name, name, "CDATA", fontColor);
		}
		{
			String name = "font-size";
			attrs.addAttribute("", name, name, "CDATA", Integer.toString(bean.getFontSize()));
		}
	}
	/**
	 * Empty hooks run between the start and end tags, so anything a subclass writes there becomes
	 * nested content of the element.
	 */
	public void outputChild(ISAXOut out, Font bean) {
	}
	public void outputChildren(ISAXOut out, Font bean) {
	}
}
