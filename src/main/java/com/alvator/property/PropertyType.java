package com.alvator.property;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The type of a property, known by its name ("String", "Boolean", "Script", "Choice.Style"...).
 * Every type registers itself under its name when it is made; a later type of the same name (such
 * as a choice type with its choices) replaces the earlier one in the registry.
 */
public class PropertyType
{
	/**
	 * Returns the type registered under the name, making and registering a plain type of that name
	 * when there is none yet.
	 */
	public static PropertyType get(String name)
	{
		PropertyType type = s_Types.get(name);
		if (type == null)
		{
			type = new PropertyType(name);
		}
		return type;
	}

	public PropertyType(String name)
	{
		m_Name = name;
		s_Types.put(name, this);
	}

	public String getName()
	{
		return m_Name;
	}

	public String toString()
	{
		return m_Name;
	}

	private final String m_Name;

	private static final Map<String, PropertyType> s_Types = new ConcurrentHashMap<String, PropertyType>();
}
