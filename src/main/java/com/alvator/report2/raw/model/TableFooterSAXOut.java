package com.alvator.report2.raw.model;

/**
 * Writes a TableFooter with its elements.
 */
public class TableFooterSAXOut extends RawElementSAXOut
{
    public String getTagName()
    {
        return "table-footer";
    }
}

/** eof **/
