package com.alvator.report2.raw.model;

/**
 * The header part of a table, holding the header's elements.
 */
public class TableHeader extends RectHolder
{
    public String getTagName()
    {
        return "table-header";
    }

    public TableHeader deepCopy()
    {
        TableHeader that = new TableHeader();
        copyInto(that);
        return that;
    }
}

/** eof **/
