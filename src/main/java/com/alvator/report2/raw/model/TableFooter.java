package com.alvator.report2.raw.model;

/**
 * The footer part of a table, holding the footer's elements.
 */
public class TableFooter extends RectHolder
{
    public String getTagName()
    {
        return "table-footer";
    }

    public TableFooter deepCopy()
    {
        TableFooter that = new TableFooter();
        copyInto(that);
        return that;
    }
}

/** eof **/
