package com.alvator.report2.logical.model;

import com.alvator.sax.ISAXOut;

/**
 * The SAXOUT for a Body bean: its body parts in order.
 */
public class BodySAXOut extends LogicalModelElementSAXOut
{
    @Override
    public String getTagName ()
    {
        return "body";
    }

    @Override
    public void outputChildren (ISAXOut out,
                                LogicalModelElement bean)
    {
        out.output (((Body)bean).getBodyPartIterator ());
    }
}
