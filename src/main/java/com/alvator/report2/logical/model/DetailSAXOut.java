package com.alvator.report2.logical.model;

/**
 * The SAXOUT for a Detail bean.
 */
public class DetailSAXOut extends BodyPartSAXOut
{
    @Override
    public String getTagName ()
    {
        return "detail";
    }
}
