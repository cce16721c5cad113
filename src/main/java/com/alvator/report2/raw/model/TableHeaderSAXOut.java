package com.alvator.report2.raw.model;

/**
 * Writes a TableHeader with its elements.
 */
public class TableHeaderSAXOut extends RawElementSAXOut
{
    public String getTagName()
    {
        return "table-header";
    }
}

/** eof **/
