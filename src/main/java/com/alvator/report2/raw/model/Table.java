package com.alvator.report2.raw.model;

/**
 * A table: a holder of its header, body and footer parts, shrunk around its contents when laid out.
 */
public class Table extends RectHolder
{
    public String getTagName()
    {
        return "table";
    }

    public Table deepCopy()
    {
        Table that = new Table();
        copyInto(that);
        return that;
    }
}

/** eof **/
