package com.alvator.sax;

import com.alvator.i18n.Name;
import com.alvator.property.PropertyType;

/**
 * Helpers for the property tables of beans.
 */
public class BeanUtil
{
	/**
	 * Returns the position of the name in the array, or -1 when it is not there.
	 */
	public static int indexOf(String name, String[] names)
	{
		for (int i = 0; i < names.length; i++)
		{
			if (names[i].equals(name))
			{
				return i;
			}
		}
		return -1;
	}

	/**
	 * Returns the Name of a property.
	 */
	public static Name getName(String name)
	{
		return new Name(name);
	}

	/**
	 * Returns the property type registered under the name.
	 *
	 * @see PropertyType#get(String)
	 */
	public static PropertyType getType(String typeName)
	{
		return PropertyType.get(typeName);
	}

	private BeanUtil()
	{
	}
}
