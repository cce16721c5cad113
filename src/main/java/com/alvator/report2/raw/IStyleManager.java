package com.alvator.report2.raw;

import com.alvator.report2.raw.model.Style;

/**
 * Looks styles up by name in a set of styles.
 */
public interface IStyleManager
{
    /**
     * @return the named style, or null
     */
    Style getStyle(String name);
}

/** eof **/
