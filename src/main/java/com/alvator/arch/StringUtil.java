package com.alvator.arch;

/**
 * String helpers.
 */
public final class StringUtil
{
	/**
	 * True when the string is null or has no characters.
	 */
	public static boolean isEmpty(String s)
	{
		return s == null || s.length() == 0;
	}

	/**
	 * True when the string has at least one character.
	 */
	public static boolean notEmpty(String s)
	{
		return !isEmpty(s);
	}

	/**
	 * Replaces every occurrence of find in text by replace, literally. A null text,
	 * or an empty or null find, gives the text back unchanged; a null replace counts
	 * as the empty string.
	 */
	public static String findAndReplace(String text, String find, String replace)
	{
		if (text == null || isEmpty(find))
			return text;
		int pos = text.indexOf(find);
		if (pos < 0)
			return text;
		String with = (replace == null) ? "" : replace;
		StringBuilder sb = new StringBuilder(text.length());
		int start = 0;
		while (pos >= 0) {
			sb.append(text, start, pos).append(with);
			start = pos + find.length();
			pos = text.indexOf(find, start);
		}
		sb.append(text, start, text.length());
		return sb.toString();
	}

	/**
	 * Splits a "key=value" line at its first '=' into { key, value }, both trimmed.
	 * A line without '=' is all key, with an empty value.
	 */
	public static String[] keyAndValue(String line)
	{
		int eq = line.indexOf('=');
		if (eq < 0)
			return new String[] { line.trim(), "" };
		return new String[] { line.substring(0, eq).trim(), line.substring(eq + 1).trim() };
	}

	private StringUtil()
	{
	}
}
