package com.alvator.report2.html;

import com.alvator.i18n.I18NUtilJ;
import com.alvator.report2.logical.model.LogicalReport;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Collects the pages and the table of contents entries of an HTML report, for the navigation
 * index. The entries, nested by level, go on a contents page of their own; the index links to it.
 * Links open in the index's frame named "page".
 */
public class TOCBuilder {
	public static final String TARGET = "page";

	private LogicalReport m_Report;
	private HTMLGenerator m_Generator;
	private List<HTMLPage> m_Pages = new ArrayList<HTMLPage>();
	private List<Entry> m_Entries = new ArrayList<Entry>();

	public TOCBuilder(LogicalReport report, HTMLGenerator generator) {
		m_Report = report;
		m_Generator = generator;
	}

	/**
	 * Adds a page; entries pushed after it point into it.
	 */
	public void addPage(HTMLPage page) {
		m_Pages.add(page);
	}

	/**
	 * Adds an entry pointing at the anchor <code>id</code> of the last page added.
	 */
	public void pushTOC(String id, int level, String title) {
		String page = m_Pages.get(m_Pages.size() - 1).getFilename();
		m_Entries.add(new Entry(page + "#" + id, level, title));
	}

	/**
	 * Returns a link to each page.
	 */
	public String getIndexContents() {
		HTMLElement div = new HTMLElement("div");
		div.addAttribute("id", "page-index");
		for (HTMLPage page : m_Pages) {
			addLink(div, page.getFilename(), page.getText());
			div.addChild("br");
		}
		return toString(div);
	}

	/**
	 * Returns a link to the contents page, or null when the report has no entries.
	 */
	public String getTOCContents() {
		if (m_Entries.isEmpty())
			return null;
		HTMLElement div = new HTMLElement("div");
		div.addAttribute("id", "toc-index");
		addLink(div, getContentsFilename(), getContentsText());
		return toString(div);
	}

	/**
	 * Writes the contents page, when the report has entries: one list per level.
	 */
	public void render(ZipOutputStream stream) throws IOException {
		if (m_Entries.isEmpty())
			return;
		HTMLPage page = m_Generator.newPage(m_Report.getCaption() + " : " + getContentsText(),
			getContentsFilename(), getContentsText());
		HTMLElement list = page.pushBody("ul");
		int level = m_Entries.get(0).level;
		for (Entry entry : m_Entries) {
			for (; level < entry.level; level++)
				page.pushBody("ul");
			for (; level > entry.level && page.getBody() != list; level--)
				page.popBody();
			addLink(page.getBody().addChild("li"), entry.link, entry.title);
		}
		while (page.getBody() != list)
			page.popBody();
		page.popBody();

		stream.putNextEntry(new ZipEntry(page.getFilename()));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		m_Generator.getOutputter().output(page, out);
		stream.write(out.toByteArray());
		stream.closeEntry();
	}

	private String getContentsFilename() {
		return "contents" + m_Generator.getExtension();
	}

	private String getContentsText() {
		return I18NUtilJ.getString(I18N.NAVIGATION, "Contents");
	}

	private static void addLink(HTMLElement parent, String href, String text) {
		HTMLElement a = parent.addChild("a");
		a.addAttribute("href", href);
		a.addAttribute("target", TARGET);
		a.addRawText(text);
	}

	private String toString(HTMLElement element) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			new HTMLOutputter(false).output(element, out);
			return out.toString("UTF-8");
		} catch (IOException e) {
			// Written to memory: nothing to fail
			throw new IllegalStateException(e);
		}
	}

	private static class Entry {
		final String link;
		final int level;
		final String title;

		Entry(String link, int level, String title) {
			this.link = link;
			this.level = level;
			this.title = title;
		}
	}
}
