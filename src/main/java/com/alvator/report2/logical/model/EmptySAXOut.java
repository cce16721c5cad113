package com.alvator.report2.logical.model;

/**
 * The SAXOUT for an Empty bean.
 */
public class EmptySAXOut extends SizableElementSAXOut
{
    @Override
    public String getTagName ()
    {
        return "empty";
    }
}
