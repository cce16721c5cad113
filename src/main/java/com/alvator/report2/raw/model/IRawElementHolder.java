package com.alvator.report2.raw.model;

import java.util.List;

/**
 * A raw model element that holds other raw model elements.
 */
public interface IRawElementHolder
{
    /**
     * @return the held elements, in order; the live list
     */
    List<RawModelElement> getRawElementList();
}

/** eof **/
