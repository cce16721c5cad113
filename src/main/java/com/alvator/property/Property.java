/*
 * Forwards every read and write to its implementor at a fixed index and keeps no value of its own,
 * so each call shows the implementor's state at that moment.
 */
package com.alvator.property;

import com.alvator.i18n.Name;

/**
 * One property of a {@link PropertyImplementor}, given by its index there.
 */
public class Property
{
	public Property(PropertyImplementor implementor, int index)
	{
		m_Implementor = implementor;
		m_Index = index;
	}

	public Name getName()
	{
		return m_Implementor.getPropertyName(m_Index);
	}

	public PropertyType getType()
	{
		return m_Implementor.getPropertyType(m_Index);
	}

	public Object getValue()
	{
		return m_Implementor.getPropertyValue(m_Index);
	}

	public void setValue(Object value)
	{
		// A value the implementor cannot take surfaces here as its IllegalArgumentException.
		m_Implementor.setPropertyValue(m_Index, value);
	}

	private final PropertyImplementor m_Implementor;

	private final int m_Index;
}
