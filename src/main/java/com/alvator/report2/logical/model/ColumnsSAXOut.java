package com.alvator.report2.logical.model;

import com.alvator.sax.ISAXOut;

/**
 * The SAXOUT for a Columns bean: the body part's attributes and elements, then its columns.
 */
public class ColumnsSAXOut extends BodyPartSAXOut
{
    @Override
    public String getTagName ()
    {
        return "columns";
    }

    @Override
    public void outputChildren (ISAXOut out,
                                LogicalModelElement bean)
    {
        super.outputChildren (out, bean);
        out.output (((Columns)bean).getColumnIterator ());
    }
}
