package com.alvator.util;

import java.util.ArrayList;
import java.util.List;

/**
 * A set of integers given as a range specification: comma separated parts, each a number
 * ("5"), a closed range ("1-3"), or a range open at one end ("-3" for up to 3, "8-" for 8 and
 * above). Spaces are ignored, so "1-3, 5, 8-" holds 1, 2, 3, 5, 8, 9, ... A null or blank
 * specification places no limit and holds every integer.
 */
public class IntRange
{
	/**
	 * @throws IllegalArgumentException if a part is not a number or a range of numbers
	 */
	public IntRange(String spec)
	{
		m_Spec = spec;
		if (spec == null || spec.trim().length() == 0)
		{
			m_Parts.add(new int[] {Integer.MIN_VALUE, Integer.MAX_VALUE});
			return;
		}
		for (String part : spec.split(","))
		{
			part = part.replace(" ", "");
			int dash = part.indexOf('-');
			try
			{
				if (dash < 0)
				{
					int n = Integer.parseInt(part);
					m_Parts.add(new int[] {n, n});
				}
				else
				{
					String from = part.substring(0, dash);
					String to = part.substring(dash + 1);
					if (from.length() == 0 && to.length() == 0)
					{
						throw new NumberFormatException();
					}
					m_Parts.add(new int[] {
						from.length() == 0 ? Integer.MIN_VALUE : Integer.parseInt(from),
						to.length() == 0 ? Integer.MAX_VALUE : Integer.parseInt(to)});
				}
			}
			catch (NumberFormatException nfe)
			{
				throw new IllegalArgumentException("Bad range \"" + part + "\" in \"" + spec + "\"");
			}
		}
	}

	public boolean contains(int n)
	{
		for (int[] part : m_Parts)
		{
			if (n >= part[0] && n <= part[1])
			{
				return true;
			}
		}
		return false;
	}

	public String toString()
	{
		return m_Spec;
	}

	private String m_Spec;
	private List<int[]> m_Parts = new ArrayList<int[]>();
}
