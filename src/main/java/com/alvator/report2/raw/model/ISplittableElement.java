package com.alvator.report2.raw.model;

/**
 * Marks a raw element whose rendering may be split across pages.
 */
public interface ISplittableElement
{
}

/** eof **/
