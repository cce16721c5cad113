package com.alvator.report2.raw.model;

/**
 * Writes a TableSection with its elements.
 */
public class TableSectionSAXOut extends RawElementSAXOut
{
    public String getTagName()
    {
        return "table-section";
    }
}

/** eof **/
