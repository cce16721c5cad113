/*
 * Drives FilterPageListener by hand with two page sequences of 1 and 4 pages and the range "2,
 * 4-", and records what reaches the next listener. Page numbers run across sequences, so the
 * second sequence's pages are 2 to 5. Page objects are compared by identity against the array that
 * stores them.
 */
package com.alvator.report2.engine.pl;

import static org.junit.jupiter.api.Assertions.*;

import com.alvator.report2.engine.PageListener;
import com.alvator.report2.engine.PageSource;
import com.alvator.report2.logical.model.Body;
import com.alvator.report2.logical.model.Page;
import com.alvator.report2.logical.model.PageSequence;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class FilterPageListenerTest
{
	/** Pages are counted across sequences; only those in the range reach the next listener. */
	@Test
	void forwardsOnlyPagesInRange() throws Exception
	{
		final List<Object> seen = new ArrayList<Object>();
		PageListener next = new PageListener() {
			public void startReport(PageSource src) {}
			public void startPageSequence(PageSequence ps) { seen.add("start"); }
			public void addPage(Page pg) { seen.add(pg); }
			public void endPageSequence(PageSequence ps) { seen.add("end"); }
			public void endReport(PageSource src) {}
		};
		// "2, 4-" selects page 2 and every page from 4 on; the open end covers the last page, 5.
		FilterPageListener filter = new FilterPageListener(next, "2, 4-");
		Page[] pages = new Page[5];
		filter.startReport(null);
		for (int s = 0; s < 2; s++)
		{
			PageSequence ps = new PageSequence();
			filter.startPageSequence(ps);
			for (int i = 0; i < (s == 0 ? 1 : 4); i++)
			{
				Page pg = new Page();
				pg.setBody(new Body());
				// The index s + i gives 0 for the first sequence's single page and 1 to 4 for the
				// second's, matching page numbers 1 to 5 minus one.
				pages[s + i] = pg;
				filter.addPage(pg);
			}
			filter.endPageSequence(ps);
		}
		filter.endReport(null);
		// Only one "start"/"end" pair arrives: the first sequence, whose only page is page 1, is
		// not passed on at all.
		assertEquals(java.util.Arrays.asList("start", pages[1], pages[3], pages[4], "end"), seen);
	}
}
