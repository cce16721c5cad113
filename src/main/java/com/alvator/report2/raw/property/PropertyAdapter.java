package com.alvator.report2.raw.property;

import com.alvator.i18n.Name;
import com.alvator.property.PropertyImplementor;
import com.alvator.property.PropertyType;
import com.alvator.report2.raw.model.StyleItem;

/**
 * Shows one item of a style as a property at index 0: its value is the item's text.
 */
public class PropertyAdapter implements PropertyImplementor
{
	public PropertyAdapter(StyleItem item, Name name, PropertyType type)
	{
		m_Item = item;
		m_Name = name;
		m_Type = type;
	}

	public Name getPropertyName(int index)
	{
		check(index);
		return m_Name;
	}

	public PropertyType getPropertyType(int index)
	{
		check(index);
		return m_Type;
	}

	public Object getPropertyValue(int index)
	{
		check(index);
		return m_Item.getValue();
	}

	/**
	 * Sets the item's text to the value's string form; null clears it.
	 */
	public void setPropertyValue(int index, Object value)
	{
		check(index);
		m_Item.setValue((value == null) ? null : value.toString());
	}

	private void check(int index)
	{
		if (index != 0)
		{
			throw new IllegalArgumentException("No such property index " + index + " in " + getClass());
		}
	}

	private final StyleItem m_Item;

	private final Name m_Name;

	private final PropertyType m_Type;
}
