package com.alvator.report2.raw.model;

import org.xml.sax.helpers.AttributesImpl;

/**
 * Writes a CallbackElement: its type attribute before the element attributes.
 */
public class CallbackElementSAXOut extends RawElementSAXOut
{
    public String getTagName()
    {
        return "callback";
    }

    public void buildAttributes(StyledElement v, AttributesImpl attrs)
    {
        RawSAXOutUtil.add(attrs, "type", ((CallbackElement)v).getType());
        super.buildAttributes(v, attrs);
    }
}

/** eof **/
