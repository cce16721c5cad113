/*
 * Writes a Style as a SAX element that carries its name and base-name attributes, each left out
 * when null, and then writes its items as children. The tag comes from the bean in one output
 * method and from the caller in the other.
 */
package com.alvator.report2.raw.model;

import com.alvator.sax.IBean;
import com.alvator.sax.IBeanSAXOut;
import com.alvator.sax.ISAXOut;

import org.xml.sax.helpers.AttributesImpl;

public class StyleSAXOut implements IBeanSAXOut
{
	public String getTagName()
	{
		return "style";
	}

	public void output(ISAXOut pHandler, IBean pBean)
	{
		Style theBean = (Style)pBean;
		AttributesImpl atts = new AttributesImpl();
		buildAttributes(theBean, atts);
		pHandler.startElement(pBean.getTagName(), atts);
		outputChild(pHandler, theBean);
		outputChildren(pHandler, theBean);
		pHandler.endElement(pBean.getTagName());
	}

	public void output(ISAXOut pHandler, IBean pBean, String pTagName)
	{
		Style theBean = (Style)pBean;
		AttributesImpl atts = new AttributesImpl();
		buildAttributes(theBean, atts);
		pHandler.startElement(pTagName, atts);
		outputChild(pHandler, theBean);
		outputChildren(pHandler, theBean);
		pHandler.endElement(pTagName);
	}

	public void buildAttributes(Style theBean, AttributesImpl atts)
	{
		String str;
		str = theBean.getName();
		if (str != null)
		{
			atts.addAttribute("", "name", "name", "CDATA", str);
		}
		str = theBean.getBaseName();
		if (str != null)
		{
			atts.addAttribute("", "base-name", "base-name", "CDATA", str);
		}
	}

	public void outputChild(ISAXOut pHandler, Style theBean)
	{
	}

	/**
	 * Passes the item iterator to the handler, so items appear in the map's iteration order, which
	 * for a HashMap is not insertion order.
	 */
	public void outputChildren(ISAXOut pHandler, Style theBean)
	{
		pHandler.output(theBean.getStyleItemIterator());
	}

}
