package com.alvator.report2.raw.model;

/**
 * Writes a TableBody with its elements.
 */
public class TableBodySAXOut extends RawElementSAXOut
{
    public String getTagName()
    {
        return "table-body";
    }
}

/** eof **/
