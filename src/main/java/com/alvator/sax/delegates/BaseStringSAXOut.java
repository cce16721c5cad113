package com.alvator.sax.delegates;

import com.alvator.sax.IBaseSAXOut;
import com.alvator.sax.ISAXOut;

import org.xml.sax.helpers.AttributesImpl;

/**
 * Writes a String as the text of an element named by the tag, or as bare text with no tag.
 */
public class BaseStringSAXOut implements IBaseSAXOut
{
	public void output(ISAXOut out, Object data, String tagName)
	{
		write(out, (String)data, tagName);
	}

	static void write(ISAXOut out, String text, String tagName)
	{
		if (tagName == null)
		{
			out.characters(text);
			return;
		}
		out.startElement(tagName, new AttributesImpl());
		out.characters(text);
		out.endElement(tagName);
	}
}
