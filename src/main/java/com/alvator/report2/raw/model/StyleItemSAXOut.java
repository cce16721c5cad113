/*
 * Writes a StyleItem as one empty SAX element whose attributes are its name and value, each left
 * out when null. The two output methods differ only in the tag: the first takes it from the bean,
 * and the second takes it from the caller.
 */
package com.alvator.report2.raw.model;

import com.alvator.sax.IBean;
import com.alvator.sax.IBeanSAXOut;
import com.alvator.sax.ISAXOut;

import org.xml.sax.helpers.AttributesImpl;

public class StyleItemSAXOut implements IBeanSAXOut
{
	public String getTagName()
	{
		return "item";
	}

	public void output(ISAXOut pHandler, IBean pBean)
	{
		StyleItem theBean = (StyleItem)pBean;
		AttributesImpl atts = new AttributesImpl();
		buildAttributes(theBean, atts);
		pHandler.startElement(pBean.getTagName(), atts);
		outputChild(pHandler, theBean);
		outputChildren(pHandler, theBean);
		pHandler.endElement(pBean.getTagName());
	}

	public void output(ISAXOut pHandler, IBean pBean, String pTagName)
	{
		StyleItem theBean = (StyleItem)pBean;
		AttributesImpl atts = new AttributesImpl();
		buildAttributes(theBean, atts);
		pHandler.startElement(pTagName, atts);
		outputChild(pHandler, theBean);
		outputChildren(pHandler, theBean);
		pHandler.endElement(pTagName);
	}

	/**
	 * Each attribute has an empty namespace URI, the same local and qualified name, and the CDATA
	 * type.
	 */
	public void buildAttributes(StyleItem theBean, AttributesImpl atts)
	{
		String str;
		str = theBean.getName();
		if (str != null)
		{
			atts.addAttribute("", "name", "name", "CDATA", str);
		}
		str = theBean.getValue();
		if (str != null)
		{
			atts.addAttribute("", "value", "value", "CDATA", str);
		}
	}

	/**
	 * Items have no nested content, so both hooks write nothing.
	 */
	public void outputChild(ISAXOut pHandler, StyleItem theBean)
	{
	}

	public void outputChildren(ISAXOut pHandler, StyleItem theBean)
	{
	}

}
