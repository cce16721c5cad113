package com.alvator.report2.raw.model;

/**
 * Writes an HBox with its elements.
 */
public class HBoxSAXOut extends RawElementSAXOut
{
    public String getTagName()
    {
        return "hbox";
    }
}

/** eof **/
