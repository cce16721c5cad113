package com.alvator.property;

import com.alvator.i18n.Name;

import java.util.Set;

/**
 * Something whose properties can be listed and fetched by name, as a properties editor does.
 */
public interface PropertyHolder
{
	/**
	 * Adds the names of all its properties to the set.
	 */
	void getPropertyNames(Set<Name> names);

	/**
	 * Returns the named property.
	 */
	Property getProperty(Name name);
}
