package com.alvator.report2.raw.model;

import com.alvator.i18n.Name;

/**
 * An element whose property values come from its own settings, its style and, for inherited
 * properties, from its parent styled element.
 */
public interface IStyledElement
{
    /**
     * @return the element this one inherits property values from, or null at the root
     */
    IStyledElement getParentStyledElement();

    /**
     * @return the effective value of the named property, or null
     */
    Object getPropertyValue(Name name);
}

/** eof **/
