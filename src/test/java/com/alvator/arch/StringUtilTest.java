/*
 * Checks two string helpers: findAndReplace replaces every match of a literal marker, and
 * keyAndValue splits a setting at its first equals sign.
 */
package com.alvator.arch;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

public class StringUtilTest
{
	@Test
	public void findAndReplaceReplacesEveryOccurrenceLiterally()
	{
		assertEquals("Page 3 of 3 (3)", StringUtil.findAndReplace("Page # of # (#)", "#", "3"));
		// Regex characters in the marker and "$1" in the replacement are taken literally.
		assertEquals("a$1$1b", StringUtil.findAndReplace("a.*.*b", ".*", "$1"));
		// Matches don't overlap and inserted text isn't searched again.
		assertEquals("aa", StringUtil.findAndReplace("aaaa", "aa", "a"));
		// A null replacement removes the marker.
		assertEquals("p  q", StringUtil.findAndReplace("p # q", "#", null));
		assertEquals("no marker", StringUtil.findAndReplace("no marker", "#", null));
	}

	@Test
	public void keyAndValueSplitsAtFirstEquals()
	{
		// Key and value are trimmed, and only the first "=" splits.
		assertArrayEquals(new String[] { "a", "b=c" }, StringUtil.keyAndValue(" a = b=c "));
		assertArrayEquals(new String[] { "flag", "" }, StringUtil.keyAndValue("flag"));
	}
}
