/*
 * Writes a GroupFooter as a "group-footer" element. Its only own attribute, Table_Of_Contents, is
 * always present as "Yes" or "No", and the BodyPartSAXOut attributes follow it.
 */
package com.alvator.report2.logical.model;

import org.xml.sax.helpers.AttributesImpl;

/**
 * The SAXOUT for a GroupFooter bean. Attribute names match GroupFooter.copyAttrs.
 */
public class GroupFooterSAXOut extends BodyPartSAXOut
{
    @Override
    public String getTagName ()
    {
        return "group-footer";
    }

    @Override
    public void buildAttributes (LogicalModelElement bean,
                                 AttributesImpl attrs)
    {
        GroupFooter theBean = (GroupFooter)bean;
        attrs.addAttribute ("", "Table_Of_Contents", "Table_Of_Contents", "CDATA", theBean.isTableOfContents () ? "Yes" : "No");
        super.buildAttributes (bean, attrs);
    }
}
