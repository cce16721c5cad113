package com.alvator.util;

/**
 * Character helpers.
 */
public class CharUtil
{
	/**
	 * Replaces each Java-style escape backslash-u followed by four hex digits with the character
	 * it names, e.g. "caf\\u00e9" gives "café". A backslash not followed by "u" and four hex
	 * digits is left as it is. A null argument gives null.
	 */
	public static String decodeSlashU(String s)
	{
		if (s == null || s.indexOf("\\u") < 0)
		{
			return s;
		}
		StringBuilder sb = new StringBuilder(s.length());
		int i = 0;
		while (i < s.length())
		{
			char c = s.charAt(i);
			if (c == '\\' && i + 1 < s.length() && s.charAt(i + 1) == 'u' && isHex(s, i + 2, i + 6))
			{
				sb.append((char)Integer.parseInt(s.substring(i + 2, i + 6), 16));
				i += 6;
			}
			else
			{
				sb.append(c);
				i++;
			}
		}
		return sb.toString();
	}

	private static boolean isHex(String s, int from, int to)
	{
		if (to > s.length())
		{
			return false;
		}
		for (int i = from; i < to; i++)
		{
			if (Character.digit(s.charAt(i), 16) < 0)
			{
				return false;
			}
		}
		return true;
	}
}
