package com.alvator.property;

import com.alvator.i18n.Name;

/**
 * The list of every style property: its type, and how its text in a style becomes its value. The
 * start registers it with {@link com.alvator.arch.Elixir}.
 */
public interface IMasterPropertyList
{
	/**
	 * Returns the type of the named property, or null if the property is not known.
	 */
	PropertyType getPropertyType(Name name);

	/**
	 * Returns the value of the named property written as the text in a style.
	 */
	Object getValue(Name name, String text);
}
