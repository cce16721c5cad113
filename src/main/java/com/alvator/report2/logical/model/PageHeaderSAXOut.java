package com.alvator.report2.logical.model;

/**
 * The SAXOUT for a PageHeader bean.
 */
public class PageHeaderSAXOut extends BodyPartSAXOut
{
    @Override
    public String getTagName ()
    {
        return "page-header";
    }
}
