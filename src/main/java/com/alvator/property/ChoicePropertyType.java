package com.alvator.property;

import java.util.List;

/**
 * A property type whose value is picked from a list of choices. The choices are fixed, or worked
 * out by a subclass from the elements being edited.
 */
public class ChoicePropertyType extends PropertyType
{
	/**
	 * A choice type with no fixed choices; a subclass gives them through getChoices.
	 */
	public ChoicePropertyType(String name)
	{
		this(name, new Object[0]);
	}

	public ChoicePropertyType(String name, Object[] choices)
	{
		super(name);
		m_Choices = choices;
	}

	/**
	 * Returns the choices offered for the elements being edited; here the fixed choices.
	 */
	public Object[] getChoices(List<? extends PropertyHolder> elements)
	{
		return m_Choices.clone();
	}

	/**
	 * Returns true if a value outside the choices may be typed in.
	 */
	public boolean isEditable()
	{
		return false;
	}

	private final Object[] m_Choices;
}
