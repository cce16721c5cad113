package com.alvator.report2.raw.model;

/**
 * Writes an RTF element.
 */
public class RTFSAXOut extends RawElementSAXOut
{
    public String getTagName()
    {
        return "rtf";
    }
}

/** eof **/
