/*
 * Writes a body part as a "body-part" element whose SpaceAfter attribute gives the empty space in
 * twips below the band, placed ahead of the attributes the element holder adds.
 */
package com.alvator.report2.logical.model;

import org.xml.sax.helpers.AttributesImpl;

/**
 * The SAXOUT for a BodyPart bean. Attribute names match BodyPart.copyAttrs.
 */
public class BodyPartSAXOut extends LogicalElementHolderSAXOut
{
    @Override
    public String getTagName ()
    {
        return "body-part";
    }

    @Override
    public void buildAttributes (LogicalModelElement bean,
                                 AttributesImpl attrs)
    {
        BodyPart theBean = (BodyPart)bean;
        // SpaceAfter is added before the superclass's attributes, in the same order
        // BodyPart.copyAttrs uses, and a space of 240 is written as "240".
        attrs.addAttribute ("", "SpaceAfter", "SpaceAfter", "CDATA", Integer.toString (theBean.getSpaceAfter ()));
        super.buildAttributes (bean, attrs);
    }
}
