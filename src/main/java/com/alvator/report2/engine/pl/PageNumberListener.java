package com.alvator.report2.engine.pl;

import com.alvator.arch.Elixir;
import com.alvator.arch.IThrobber;
import com.alvator.report2.RenderException;
import com.alvator.report2.engine.PageListener;
import com.alvator.report2.engine.PageSource;
import com.alvator.report2.logical.model.Page;
import com.alvator.report2.logical.model.PageSequence;

/** Forwards pages to the next page listener after assigning a page number
 * to each.
 */
public class PageNumberListener implements PageListener {
	/**
	 * @param p the next page listener in the chain
	 */
	public PageNumberListener(PageListener p) {
		m_Next = p;
		m_Throbber = Elixir.get(IThrobber.class);
	}

	/* (non-Javadoc)
	 * @see com.alvator.report2.engine.PageListener#startReport(com.alvator.report2.engine.PageSource)
	 */
	public void startReport(PageSource src) throws RenderException {
		// Numbering continues across page sequences unless one of them resets it.
		m_PageNo = 1;
		m_Next.startReport(src);
	}

	/* (non-Javadoc)
	 * @see com.alvator.report2.engine.PageListener#startPageSequence(com.alvator.report2.logical.model.PageSequence)
	 */
	public void startPageSequence(PageSequence ps) throws RenderException {
		if (ps.isResetPageCount())
			m_PageNo = 1;
		m_Next.startPageSequence(ps);
	}

	/* (non-Javadoc)
	 * @see com.alvator.report2.engine.PageListener#addPage(com.alvator.report2.logical.model.Page)
	 */
	public void addPage(Page pg) throws RenderException {
		// Post-increment gives the first page number 1 and leaves m_PageNo one past the last
		// number assigned.
		pg.setPageNumber(m_PageNo++);
		if (null != m_Throbber) {
			m_Throbber.updateThrobber();
		}
		m_Next.addPage(pg);
	}

	/* (non-Javadoc)
	 * @see com.alvator.report2.engine.PageListener#endPageSequence(com.alvator.report2.logical.model.PageSequence)
	 */
	public void endPageSequence(PageSequence ps) throws RenderException {
		//  Record the page count for this page sequence.
		ps.setCachedPageCount(m_PageNo - 1);
		// m_PageNo - 1 counts pages since the last reset, not just this sequence. Two 3-page
		// sequences without a reset cache 3, then 6.
		m_Next.endPageSequence(ps);
	}

	/* (non-Javadoc)
	 * @see com.alvator.report2.engine.PageListener#endReport(com.alvator.report2.engine.PageSource)
	 */
	public void endReport(PageSource src) throws RenderException {
		m_Next.endReport(src);
		if (null != m_Throbber) {
			m_Throbber.resetThrobber();
		}
		m_Next = null;
		m_Throbber = null;
	}

	private PageListener m_Next;
	private IThrobber m_Throbber;
	private int m_PageNo;
}
