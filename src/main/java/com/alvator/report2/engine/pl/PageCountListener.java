package com.alvator.report2.engine.pl;

import com.alvator.arch.Elixir;
import com.alvator.arch.IThrobber;
import com.alvator.report2.RenderException;
import com.alvator.report2.engine.PageListener;
import com.alvator.report2.engine.PageSource;
import com.alvator.report2.logical.model.Page;
import com.alvator.report2.logical.model.PageSequence;

import java.util.ArrayList;
import java.util.List;

/**
 * Sets the total page counts on all of a report's pages.
 */
public class PageCountListener implements PageListener {

	/**
	 * Buffers all pages, sets their final total page counts, and forwards
	 * them to the next page listener.  IThrobber support is via the
	 * Elixir IOC, i.e. a throbber registered with:
	 * <PRE>
	 *     Elixir.register(IThrobber.class, throbber);
	 * </PRE>
	 */
	public PageCountListener(PageListener p) {
		m_Next = p;
		// May be null when no throbber is registered; every use is guarded.
		m_Throbber = Elixir.get(IThrobber.class);
	}

	/**
	 * Passes this method on without any real work to the next page
	 * listener.
	 *  @param  ps the source of the upcoming pages
	 */
	public void startReport(PageSource ps) throws RenderException {
		m_Next.startReport(ps);
	}

	/**
	 * Saves this call for later.  Also, if the current page sequence
	 * resets page numbers, this method passes along the page sequence
	 * data and sequence.
	 * @param seq the page sequence being started
	 */
	public void startPageSequence(PageSequence seq) throws RenderException {
		// A reset first numbers and forwards everything buffered so far as its own block. The new
		// sequence then starts again at page 1 with its own total.
		if (seq.isResetPageCount())
			flushPriorPages();

		m_Current = new PS(seq);
		m_PageSequences.add(m_Current);
	}

	/** Buffers the page **/
	public void addPage(Page p) throws RenderException {
		if (null != m_Throbber) {
			m_Throbber.updateThrobber();
		}
		// Requires an open page sequence; m_Current is null outside startPageSequence and
		// endPageSequence.
		m_Current.pages.add(p);
		m_Pages.add(p);
	}

	/** Closes the current page sequence. **/
	public void endPageSequence(PageSequence seq) throws RenderException {
		m_Current = null;
	}

	/** Empties out the buffers and passes the final queue on. **/
	public void endReport(PageSource ps) throws RenderException {
		// Flushes the last block even when it is empty, then the end is forwarded after all pages.
		flushPriorPages();
		m_Next.endReport(ps);
		if (null != m_Throbber) {
			m_Throbber.resetThrobber();
		}
		m_Next = null;
		m_Current = null;
		m_Pages = null;
		m_PageSequences = null;
	}

	//  Our pages are stored by page sequence paired with the contained
	//  pages.  The page numbers and page counts are calculated over
	//  all pages buffered since the last flush.
	//  And with all that info, it's now processed and passed to the
	//  next page listener.  This also zaps the list for an incoming
	//  flood of pages.
	private void flushPriorPages() {
		setPageCounts();
		for (PS s : m_PageSequences) {
			// Forwarding is held back until the block total is known. The next listener gets
			// start, pages and end for each sequence in the order received.
			m_Next.startPageSequence(s.ps);
			for (Page p : s.pages) {
				if (null != m_Throbber) {
					m_Throbber.updateThrobber();
				}
				m_Next.addPage(p);
			}
			m_Next.endPageSequence(s.ps);
		}
		m_PageSequences.clear();//  Prep for any new pages.
	}

	//  This method sets the counts for each page.
	private void setPageCounts() {
		int no = 1;
		//  Set the total page count of the report
		int count = m_Pages.size();
		for (Page p : m_Pages) {
			// With 3 pages buffered since the last flush, they get numbers 1, 2, 3 and a count of
			// 3 each. The count spans every sequence in the block, not just one.
			p.setPageNumber(no++);
			p.setPageCount(count);
		}
		m_Pages.clear();
		//  Set the total page count for each page sequence.
		for (PS ps : m_PageSequences) {
			// Every sequence in the block caches the same block total.
			ps.ps.setCachedPageCount(count);
		}
	}

	// This is a complete holding area for data about a page sequence..
	// From this information, the final page and page sequence values
	//  (counts, numbers...) can be calculated.
	private static class PS {
		public PS(PageSequence ps) {
			this.ps = ps;
		}
		public PageSequence ps;
		public List<Page> pages = new ArrayList<Page>();
	}

	private PageListener m_Next;
	private IThrobber m_Throbber;
	private List<PS> m_PageSequences = new ArrayList<PS>();
	private List<Page> m_Pages = new ArrayList<Page>();
	private PS m_Current;
}
