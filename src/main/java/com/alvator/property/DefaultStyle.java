package com.alvator.property;

import com.alvator.arch.Elixir;
import com.alvator.i18n.Name;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The last style an element's property values are looked up in: the values every property has
 * when nothing else sets it. The start registers it with {@link Elixir}; while none is registered
 * the default style gives no values.
 */
public class DefaultStyle implements IStyle
{
	/**
	 * Returns the registered default style, or one with no values when none is registered.
	 */
	public static DefaultStyle current()
	{
		DefaultStyle style = Elixir.get(DefaultStyle.class);
		return (style != null) ? style : EMPTY;
	}

	/**
	 * @param values the default value of each property, by property name
	 */
	public DefaultStyle(Map<String, Object> values)
	{
		m_Values = new HashMap<String, Object>(values);
	}

	public String getName()
	{
		return "default";
	}

	public Object getValue(Name name)
	{
		return m_Values.get(name.getName());
	}

	private final Map<String, Object> m_Values;

	private static final DefaultStyle EMPTY = new DefaultStyle(Collections.<String, Object>emptyMap());
}
