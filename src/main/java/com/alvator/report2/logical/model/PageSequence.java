package com.alvator.report2.logical.model;

import org.jdom.Element;
import com.alvator.sax.IBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A run of pages that share their page numbering. ResetPageCount starts the numbering again at 1
 * with this sequence. CachedPageCount is the page count that the page listeners worked out for
 * the sequence, not part of the XML data.
 */
public class PageSequence extends LogicalModelElement implements IBean {

	public static boolean isHidden(String attrName) {
		return false;
	}

	public String getTagName() {
		return "page-sequence";
	}

	public void loaded() {
		super.loaded();
		for (Iterator it = this.m_Page.iterator(); it.hasNext();) {
			IBean bean = (IBean) it.next();
			bean.loaded();
		}
	}

	public void dispose() {
		if (this.m_Page != null) {
			for (Iterator it = this.m_Page.iterator(); it.hasNext();) {
				IBean bean = (IBean) it.next();
				bean.dispose();
			}
		}
		// After dispose the list is null until setPageList supplies a new one.
		this.m_Page = null;
	}

	public void copyAttrs(Element elem) {
		elem.setAttribute("Reset_Page_Count", this.m_ResetPageCount ? "Yes" : "No");
		super.copyAttrs(elem);
	}

	/**
	 * Pages are not copied; the copy starts with an empty page list.
	 */
	public Object shallowCopy() throws InstantiationException, IllegalAccessException {
		PageSequence copy = (PageSequence) super.shallowCopy();
		copy.m_ResetPageCount = this.m_ResetPageCount;
		copy.m_CachedPageCount = this.m_CachedPageCount;
		return copy;
	}

	public void addPage(Page val) {
		this.m_Page.add(val);
	}

	public Page getPage(int idx) {
		return this.m_Page.get(idx);
	}

	public int getPageCount() {
		return this.m_Page.size();
	}

	public Iterator<Page> getPageIterator() {
		return this.m_Page.iterator();
	}

	/**
	 * Returns the live list, so changes made through it change this sequence.
	 */
	public List<Page> getPageList() {
		return this.m_Page;
	}

	public void setPageList(List<Page> val) {
		this.m_Page = val;
	}

	public boolean isResetPageCount() {
		return this.m_ResetPageCount;
	}

	public void setResetPageCount(boolean val) {
		this.m_ResetPageCount = val;
	}

	public int getCachedPageCount() {
		return this.m_CachedPageCount;
	}

	public void setCachedPageCount(int val) {
		this.m_CachedPageCount = val;
	}

	protected List<Page> m_Page = new ArrayList<Page>();
	protected boolean m_ResetPageCount;
	protected transient int m_CachedPageCount; // not part of XML data

	public PageSequence deepCopy() {
		PageSequence copy = new PageSequence();
		this.copyInto(copy);
		return copy;
	}

	protected void copyInto(PageSequence copy) {
		super.copyInto(copy);
		copy.m_ResetPageCount = this.m_ResetPageCount;
		copy.m_CachedPageCount = this.m_CachedPageCount;
		copy.m_Page = new ArrayList<Page>();
		for (Page page : this.m_Page) {
			copy.addPage(page.deepCopy());
		}
	}
}
