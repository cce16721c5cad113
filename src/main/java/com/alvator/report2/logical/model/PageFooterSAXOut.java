package com.alvator.report2.logical.model;

/**
 * The SAXOUT for a PageFooter bean.
 */
public class PageFooterSAXOut extends BodyPartSAXOut
{
    @Override
    public String getTagName ()
    {
        return "page-footer";
    }
}
