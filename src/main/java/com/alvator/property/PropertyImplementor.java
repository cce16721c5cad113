package com.alvator.property;

import com.alvator.i18n.Name;

/**
 * Holds properties by index, for {@link Property} handles to read and change.
 */
public interface PropertyImplementor
{
	/**
	 * Returns the name of the property with the given index.
	 */
	Name getPropertyName(int index);

	/**
	 * Returns the type of the property with the given index.
	 */
	PropertyType getPropertyType(int index);

	/**
	 * Returns the value of the property with the given index: its own value, else its default.
	 */
	Object getPropertyValue(int index);

	/**
	 * Changes the property with the given index.
	 *
	 * @throws IllegalArgumentException if the property cannot be set to the value
	 */
	void setPropertyValue(int index, Object value);
}
