package com.alvator.i18n;

/**
 * The name of a property or choice. Names are equal when their name strings are.
 */
public class Name
{
	public Name(String name)
	{
		m_Name = name;
	}

	public String getName()
	{
		return m_Name;
	}

	public boolean equals(Object o)
	{
		return o instanceof Name && m_Name.equals(((Name)o).m_Name);
	}

	public int hashCode()
	{
		return m_Name.hashCode();
	}

	public String toString()
	{
		return m_Name;
	}

	private final String m_Name;
}
