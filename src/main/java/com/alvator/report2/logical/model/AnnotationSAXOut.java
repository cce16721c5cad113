package com.alvator.report2.logical.model;

/**
 * The SAXOUT for an Annotation bean.
 */
public class AnnotationSAXOut extends SizableElementSAXOut
{
    @Override
    public String getTagName ()
    {
        return "annotation";
    }
}
