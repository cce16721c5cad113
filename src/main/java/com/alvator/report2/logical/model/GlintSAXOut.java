/*
 * Writes a glint as a "glint" element with its resolution attribute, followed by its ByteArray as
 * a nested element. Attribute names match Glint.copyAttrs.
 */
package com.alvator.report2.logical.model;

import com.alvator.sax.ISAXOut;
import org.xml.sax.helpers.AttributesImpl;

/**
 * The SAXOUT for a Glint bean. Attribute names match Glint.copyAttrs.
 */
public class GlintSAXOut extends SizableElementSAXOut
{
    @Override
    public String getTagName ()
    {
        return "glint";
    }

    @Override
    public void buildAttributes (LogicalModelElement bean,
                                 AttributesImpl attrs)
    {
        Glint theBean = (Glint)bean;
        // The resolution is always written, even when it is 0, as decimal text, for example "300".
        attrs.addAttribute ("", "Image_Resolution", "Image_Resolution", "CDATA", Integer.toString (theBean.getImageResolution ()));
        super.buildAttributes (bean, attrs);
    }

    @Override
    public void outputChildren (ISAXOut out,
                                LogicalModelElement bean)
    {
        // The drawing is written as a child bean, not as text, unlike a graph's JSON; the second
        // argument is passed as null.
        out.output (((Glint)bean).getByteArray (), null);
    }
}
