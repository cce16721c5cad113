/*
 * A bean for the report-header band that holds a table-of-contents flag, a title and a level on
 * top of what BodyPart holds. copyAttrs writes the three to a JDOM element and skips a null title.
 * shallowCopy, deepCopy and copyInto copy the BodyPart part first, then pass the three fields on,
 * with the title string shared by the copy.
 */
package com.alvator.report2.logical.model;

import org.jdom.Element;
import com.alvator.sax.IBean;

/**
 * The band printed once at the start of the report. When TableOfContents is set it opens a table of contents entry
 * titled TOCTitle at level TOCLevel.
 */
public class ReportHeader extends BodyPart implements IBean, ITOCElement {

	/**
	 * Returns false for every name, so no attribute is hidden.
	 */
	public static boolean isHidden(String attrName) {
		return false;
	}

	public String getTagName() {
		return "report-header";
	}

	public void copyAttrs(Element elem) {
		elem.setAttribute("Table_Of_Contents", this.m_TableOfContents ? "Yes" : "No");
		if (this.m_TOCTitle != null) {
			elem.setAttribute("TOC_Title", this.m_TOCTitle);
		}
		// The level is written even when the flag is off; a level never set appears as 0.
		elem.setAttribute("TOC_Level", Integer.toString(this.m_TOCLevel));
		super.copyAttrs(elem);
	}

	public Object shallowCopy() throws InstantiationException, IllegalAccessException {
		ReportHeader copy = (ReportHeader) super.shallowCopy();
		copy.m_TableOfContents = this.m_TableOfContents;
		copy.m_TOCTitle = this.m_TOCTitle;
		copy.m_TOCLevel = this.m_TOCLevel;
		return copy;
	}

	public boolean isTableOfContents() {
		return this.m_TableOfContents;
	}

	public void setTableOfContents(boolean val) {
		this.m_TableOfContents = val;
	}

	public String getTOCTitle() {
		return this.m_TOCTitle;
	}

	public void setTOCTitle(String val) {
		this.m_TOCTitle = val;
	}

	public int getTOCLevel() {
		return this.m_TOCLevel;
	}

	public void setTOCLevel(int val) {
		this.m_TOCLevel = val;
	}

	protected boolean m_TableOfContents;
	protected String m_TOCTitle;
	protected int m_TOCLevel;

	public ReportHeader deepCopy() {
		ReportHeader copy = new ReportHeader();
		this.copyInto(copy);
		return copy;
	}

	protected void copyInto(ReportHeader copy) {
		super.copyInto(copy);
		copy.m_TableOfContents = this.m_TableOfContents;
		copy.m_TOCTitle = this.m_TOCTitle;
		copy.m_TOCLevel = this.m_TOCLevel;
	}
}
