/*
 * Covers three helpers: VariableSubstitution filling ${name} from a lookup function, IntRange
 * parsing comma-separated ranges with open ends, and CharUtil.decodeSlashU decoding backslash-u
 * escapes.
 */
package com.alvator.util;

import static org.junit.jupiter.api.Assertions.*;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

class UtilTest
{
	@Test
	void substitutesKnownVariablesAndKeepsTheRest()
	{
		Map<String, String> values = new HashMap<String, String>();
		values.put("#", "3");
		values.put("dir", "/fonts");
		VariableSubstitution vars = new VariableSubstitution(values::get);
		// ${##} stays as written because values::get returns null for the unknown key "##".
		assertEquals("page 3 of ${##} in /fonts/a", vars.substitute("page ${#} of ${##} in ${dir}/a"));
		// An unclosed ${dir is kept as plain text.
		assertEquals("x ${dir", vars.substitute("x ${dir"));
		assertNull(vars.substitute(null));
	}

	@Test
	void rangeHoldsListedNumbersAndOpenEnds()
	{
		IntRange r = new IntRange("2-3, 5, 9-");
		assertFalse(r.contains(1));
		assertTrue(r.contains(2) && r.contains(3) && r.contains(5) && r.contains(9) && r.contains(1000));
		assertFalse(r.contains(4) || r.contains(8));
		// "-2" has an open start, so 1 is included; an empty string matches every number.
		assertTrue(new IntRange("-2").contains(1));
		assertTrue(new IntRange("").contains(7));
		assertThrows(IllegalArgumentException.class, () -> new IntRange("1-x"));
	}

	@Test
	void decodesOnlyCompleteUnicodeEscapes()
	{
		assertEquals("caf\u00e9 \\u00g1 \\n", CharUtil.decodeSlashU("caf\\u00e9 \\u00g1 \\n"));
	}
}
