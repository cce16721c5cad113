package com.alvator.report2.logical.model;

import org.jdom.Element;
import com.alvator.sax.IBean;

/**
 * The band printed once at the end of the report. When TableOfContents is set it closes the table of contents entry
 * that its header opened.
 */
public class ReportFooter extends BodyPart implements IBean {

	public static boolean isHidden(String attrName) {
		return false;
	}

	public String getTagName() {
		return "report-footer";
	}

	public void copyAttrs(Element elem) {
		elem.setAttribute("Table_Of_Contents", this.m_TableOfContents ? "Yes" : "No");
		super.copyAttrs(elem);
	}

	public Object shallowCopy() throws InstantiationException, IllegalAccessException {
		ReportFooter copy = (ReportFooter) super.shallowCopy();
		copy.m_TableOfContents = this.m_TableOfContents;
		return copy;
	}

	public boolean isTableOfContents() {
		return this.m_TableOfContents;
	}

	public void setTableOfContents(boolean val) {
		this.m_TableOfContents = val;
	}

	protected boolean m_TableOfContents;

	public ReportFooter deepCopy() {
		ReportFooter copy = new ReportFooter();
		this.copyInto(copy);
		return copy;
	}

	protected void copyInto(ReportFooter copy) {
		super.copyInto(copy);
		copy.m_TableOfContents = this.m_TableOfContents;
	}
}
