package com.alvator.property;

import com.alvator.i18n.Name;

/**
 * A named set of property values that styled elements look their values up in.
 */
public interface IStyle
{
	String getName();

	/**
	 * Returns the value the style gives the named property, or null if it gives none.
	 */
	Object getValue(Name name);
}
