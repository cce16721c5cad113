package com.alvator.report2.raw.model;

/**
 * The body part of a table, holding the elements repeated for its rows.
 */
public class TableBody extends RectHolder
{
    public String getTagName()
    {
        return "table-body";
    }

    public TableBody deepCopy()
    {
        TableBody that = new TableBody();
        copyInto(that);
        return that;
    }
}

/** eof **/
