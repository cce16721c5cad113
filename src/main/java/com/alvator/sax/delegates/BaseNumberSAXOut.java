package com.alvator.sax.delegates;

import com.alvator.sax.IBaseSAXOut;
import com.alvator.sax.ISAXOut;

/**
 * Writes a Number in its toString form ("12", "0.5"), as the text of an element named by the tag
 * or as bare text with no tag.
 */
public class BaseNumberSAXOut implements IBaseSAXOut
{
	public void output(ISAXOut out, Object data, String tagName)
	{
		BaseStringSAXOut.write(out, ((Number)data).toString(), tagName);
	}
}
