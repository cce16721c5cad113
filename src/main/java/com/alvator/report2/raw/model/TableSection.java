package com.alvator.report2.raw.model;

/**
 * A run of table rows that may be split across pages when laid out.
 */
public class TableSection extends RectHolder
{
    public String getTagName()
    {
        return "table-section";
    }

    public TableSection deepCopy()
    {
        TableSection that = new TableSection();
        copyInto(that);
        return that;
    }
}

/** eof **/
