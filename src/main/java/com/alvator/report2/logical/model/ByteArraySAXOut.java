package com.alvator.report2.logical.model;

import com.alvator.sax.ISAXOut;

import java.util.Base64;

/**
 * The SAXOUT for a ByteArray bean: the bytes are written as the element's text, in Base64.
 */
public class ByteArraySAXOut extends LogicalModelElementSAXOut
{
    @Override
    public String getTagName ()
    {
        return "bytes";
    }

    @Override
    public void outputChild (ISAXOut out,
                             LogicalModelElement bean)
    {
        byte[] bytes = ((ByteArray)bean).getBytes ();

        if (bytes != null)
        {
            out.characters (Base64.getEncoder ().encodeToString (bytes));
        }
    }
}
