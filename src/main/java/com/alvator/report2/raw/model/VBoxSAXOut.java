package com.alvator.report2.raw.model;

/**
 * Writes a VBox with its elements.
 */
public class VBoxSAXOut extends RawElementSAXOut
{
    public String getTagName()
    {
        return "vbox";
    }
}

/** eof **/
