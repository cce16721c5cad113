package com.alvator.report2.engine.pl;

import com.alvator.report2.RenderException;
import com.alvator.report2.engine.PageListener;
import com.alvator.report2.engine.PageSource;
import com.alvator.report2.logical.RenderUtil;
import com.alvator.report2.logical.model.Body;
import com.alvator.report2.logical.model.BodyPart;
import com.alvator.report2.logical.model.GroupFooter;
import com.alvator.report2.logical.model.GroupHeader;
import com.alvator.report2.logical.model.ITOCElement;
import com.alvator.report2.logical.model.Page;
import com.alvator.report2.logical.model.PageSequence;
import com.alvator.report2.logical.model.ReportFooter;
import com.alvator.report2.logical.model.ReportHeader;
import com.alvator.util.IntRange;

import java.util.Iterator;
import java.util.Stack;

/**
 * Implements a page listener that filters out "uninteresting" pages.
 */
public class FilterPageListener implements PageListener {
	/** Uses the next page listener {@code next} to do the real work. The
	 *  page {@code range} is used to determine which pages are to be
	 *  forwarded to {@code next}.
	 *  @param  next  the next page listener in the chain
	 *  @param  range a page range specification
	 */
	public FilterPageListener(PageListener next, String range) {
		m_Next = next;
		m_IntRange = new IntRange(range);
	}

	/* (non-Javadoc)
	 * @see com.alvator.report2.engine.PageListener#startReport(com.alvator.report2.engine.PageSource)
	 */
	public void startReport(PageSource src) throws RenderException {
		m_PageCount = 0;
		m_Next.startReport(src);
	}

	/* (non-Javadoc)
	 * @see com.alvator.report2.engine.PageListener#startPageSequence(com.alvator.report2.logical.model.PageSequence)
	 */
	public void startPageSequence(PageSequence ps) throws RenderException {
		//  Keep the reference around just in case nothing is
		//  forwarded before it's closed.
		m_CurrentPS = ps;
	}

	/* (non-Javadoc)
	 * @see com.alvator.report2.engine.PageListener#addPage(com.alvator.report2.logical.model.Page)
	 */
	public void addPage(Page pg) throws RenderException {
		// The count goes up before the range test, so the first page is tested as 1. It restarts
		// only in startReport, so page numbers run across all page sequences of the report.
		++m_PageCount;
		if  (isShowPage()) {
			//  First time for this? If so flush the page sequence
			//  start out.
			if (null != m_CurrentPS) {
				//  This should define the page sequence
				m_Next.startPageSequence(m_CurrentPS);
				// Null now means the start was forwarded. endPageSequence depends on this to
				// decide whether to forward the end.
				m_CurrentPS = null;
			}
			// Skipped TOC entries go into this page's body before it is forwarded, so the next
			// listener sees them at the front of the page.
			flushSkippedTOC(pg);
			m_Next.addPage(pg);
		}
		else
			addSkippedTOC(pg);
	}

	/* (non-Javadoc)
	 * @see com.alvator.report2.engine.PageListener#endPageSequence(com.alvator.report2.logical.model.PageSequence)
	 */
	public void endPageSequence(PageSequence ps) throws RenderException {
		//  If the start of the page sequence got forwarded,
		//  forward the end of the page sequence too.
		if (null == m_CurrentPS)
			m_Next.endPageSequence(ps);
		else
			m_CurrentPS = null;
	}

	/* (non-Javadoc)
	 * @see com.alvator.report2.engine.PageListener#endReport(com.alvator.report2.engine.PageSource)
	 */
	public void endReport(PageSource src) throws RenderException {
		m_Next.endReport(src);
		// After endReport the fields are null, so the instance cannot be reused. A second
		// startReport would fail on m_Next.
		m_Next = null;
		m_IntRange = null;
		m_CurrentPS = null;
		m_SkippedTOC = null;
	}

	/**
	 * Returns {@code true} if page[{@code m_PageCount}] should be
	 * shown else {@code false}.
	 *  @return {@code true} if the current page should be
	 *          displayed
	 */
	protected boolean isShowPage() {
		return m_IntRange.contains(m_PageCount);
	}

	//  This method adds any significant table of content entries to
	//  the skipped list.
	private void addSkippedTOC(Page pg) {
		Iterator<BodyPart> it = pg.getBody().getBodyPartIterator();
		while (it.hasNext())
			addSkippedTOC(it.next());
	}
	private void addSkippedTOC(BodyPart part) {
		if (isSignificantHeader(part)) {
			//  Memorize the TOC definition (in case none of the
			//  content falls between the skipped header and a
			//  footer).
			m_SkippedTOC.push(buildFix(part));
		}
		else if (isSignificantFooter(part)) {
			//  Look at the stack for a header that has not yet been
			//  used... If there is one, pop it from the stack(both
			//  header and footer are needless).  ELSE memorize the
			//  footer (with fixups) for the sake of page navigation.
			if (m_SkippedTOC.size() > 0) {
				// A footer cancels only a header directly on top of the stack. A footer that
				// follows another footer is kept, so each nested group closed on skipped pages
				// leaves its own entry.
				if (isHeader(m_SkippedTOC.peek()))
					m_SkippedTOC.pop();
				else
					m_SkippedTOC.push(buildFix(part));
			}
			else
				m_SkippedTOC.push(buildFix(part));
		}
	}

	//  This method adds the saved TOC elements into the supplied
	//  page's body.
	private void flushSkippedTOC(Page pg) {
		//  Look at the the skipped TOC and insert any lurking headers
		//  into the front of the page body.
		Body body = pg.getBody();
		while (m_SkippedTOC.size() > 0) {
			// Popping from the top and inserting each entry at index 0 keeps the order of arrival.
			// Stack [H1, F2] gives F2 at 0, then H1 at 0, so the body starts H1, F2.
			body.addBodyPart(0, m_SkippedTOC.pop());
		}
	}

	/**
	 * Only the type is tested here. Every stacked entry has already passed a significance check.
	 */
	private boolean isHeader(BodyPart part) {
		return ((part instanceof ReportHeader)
				|| (part instanceof GroupHeader));
	}

	private boolean isSignificantHeader(BodyPart part) {
		if (((part instanceof ReportHeader)
			|| (part instanceof GroupHeader))
		  && RenderUtil.isValidTOC(part)) {
			//  The header elements are significant if they are marked
			//  as table of contents entries.
			ITOCElement content = (ITOCElement)part;
			return content.isTableOfContents();
		}
		return false;
	}

	private boolean isSignificantFooter(BodyPart part) {
		if (RenderUtil.isValidTOC(part)) {
			if (part instanceof ReportFooter) {
				ReportFooter footer = (ReportFooter)part;
				return footer.isTableOfContents();
			}
			if (part instanceof GroupFooter) {
				GroupFooter footer = (GroupFooter)part;
				return footer.isTableOfContents();
			}
			return false;
		}
		return false;
	}

	//  This method creates a copy of the TOC settings of a header or footer.
	private BodyPart buildFix(BodyPart part) {
		if (part instanceof ReportHeader) {
			ITOCElement source = (ITOCElement)part;
			ReportHeader rv = new ReportHeader();
			// Only the TOC flag, title and level are copied. The new part carries no content of
			// the skipped one.
			rv.setTableOfContents(source.isTableOfContents());
			rv.setTOCTitle(source.getTOCTitle());
			rv.setTOCLevel(source.getTOCLevel());
			return rv;
		}
		if (part instanceof GroupHeader) {
			ITOCElement source = (ITOCElement)part;
			GroupHeader rv = new GroupHeader();
			rv.setTableOfContents(source.isTableOfContents());
			rv.setTOCTitle(source.getTOCTitle());
			rv.setTOCLevel(source.getTOCLevel());
			return rv;
		}
		if (part instanceof GroupFooter) {
			GroupFooter source = (GroupFooter)part;
			GroupFooter dest = new GroupFooter();
			dest.setTableOfContents(source.isTableOfContents());
			return dest;
		}
		if (part instanceof ReportFooter) {
			ReportFooter source = (ReportFooter)part;
			ReportFooter dest = new ReportFooter();
			dest.setTableOfContents(source.isTableOfContents());
			return dest;
		}
		// Callers pass only parts that passed isSignificantHeader or isSignificantFooter, which
		// are these four types.
		return null;
	}

	protected IntRange m_IntRange;
	protected PageListener m_Next;
	protected PageSequence m_CurrentPS;
	protected int m_PageCount;
	/**
	 * Holds copies made by buildFix, not the skipped parts themselves. The stack is shared across
	 * page sequences until a shown page flushes it.
	 */
	protected Stack<BodyPart> m_SkippedTOC = new Stack<BodyPart>();
}
