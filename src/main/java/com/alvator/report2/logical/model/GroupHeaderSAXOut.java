/*
 * Writes a GroupHeader as a "group-header" element with the same three attributes, in the same
 * order, as GroupHeader.copyAttrs: Table_Of_Contents as "Yes" or "No", TOC_Title only when
 * non-null, and TOC_Level as decimal text. The BodyPartSAXOut attributes follow them.
 */
package com.alvator.report2.logical.model;

import org.xml.sax.helpers.AttributesImpl;

/**
 * The SAXOUT for a GroupHeader bean. Attribute names match GroupHeader.copyAttrs.
 */
public class GroupHeaderSAXOut extends BodyPartSAXOut
{
    @Override
    public String getTagName ()
    {
        return "group-header";
    }

    @Override
    public void buildAttributes (LogicalModelElement bean,
                                 AttributesImpl attrs)
    {
        // Any bean that is not a GroupHeader fails on this cast.
        GroupHeader theBean = (GroupHeader)bean;
        attrs.addAttribute ("", "Table_Of_Contents", "Table_Of_Contents", "CDATA", theBean.isTableOfContents () ? "Yes" : "No");
        if (theBean.getTOCTitle () != null)
        {
            attrs.addAttribute ("", "TOC_Title", "TOC_Title", "CDATA", theBean.getTOCTitle ());
        }
        attrs.addAttribute ("", "TOC_Level", "TOC_Level", "CDATA", Integer.toString (theBean.getTOCLevel ()));
        super.buildAttributes (bean, attrs);
    }
}
