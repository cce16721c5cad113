package com.alvator.util;

/**
 * Replaces ${name} variables in text with the values a callback gives for them.
 */
public class VariableSubstitution
{
	/**
	 * Gives the value of a variable, or null when it has none.
	 */
	public interface ICallback
	{
		String getValue(String name);
	}

	public VariableSubstitution(ICallback callback)
	{
		m_Callback = callback;
	}

	/**
	 * Replaces each ${name} with the callback's value for name. A variable without a value, and
	 * a "${" without a closing "}", stay as written. Values are not substituted again. A null
	 * text gives null.
	 */
	public String substitute(String text)
	{
		if (text == null || text.indexOf("${") < 0)
		{
			return text;
		}
		StringBuilder sb = new StringBuilder(text.length());
		int pos = 0;
		while (true)
		{
			int start = text.indexOf("${", pos);
			int end = start < 0 ? -1 : text.indexOf('}', start + 2);
			if (end < 0)
			{
				sb.append(text, pos, text.length());
				return sb.toString();
			}
			sb.append(text, pos, start);
			String value = m_Callback.getValue(text.substring(start + 2, end));
			if (value != null)
			{
				sb.append(value);
			}
			else
			{
				sb.append(text, start, end + 1);
			}
			pos = end + 1;
		}
	}

	private ICallback m_Callback;
}
