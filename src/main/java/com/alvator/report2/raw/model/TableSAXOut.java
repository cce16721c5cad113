package com.alvator.report2.raw.model;

/**
 * Writes a Table with its parts.
 */
public class TableSAXOut extends RawElementSAXOut
{
    public String getTagName()
    {
        return "table";
    }
}

/** eof **/
