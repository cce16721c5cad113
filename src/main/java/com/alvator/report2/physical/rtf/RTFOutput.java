/*
 * Converts a whole logical report into RTF in two stages. The constructor renders every page into
 * in-memory sections of chunks, and writeTo later writes the font and color tables followed by
 * those sections. Element drawing is delegated by tag name to registered renderers. Those
 * renderers call back here for the current offsets, font and color ids, variable substitution and
 * addChunk. The callbacks read per-page state that renderPage sets, so they are only meaningful
 * while buildPages runs.
 */
package com.alvator.report2.physical.rtf;

import com.alvator.arch.MimeTypes;
import com.alvator.arch.StringUtil;
import com.alvator.graphics.font.Font;
import com.alvator.report2.RenderConstants;
import com.alvator.report2.logical.model.Body;
import com.alvator.report2.logical.model.BodyPart;
import com.alvator.report2.logical.model.Columns;
import com.alvator.report2.logical.model.ILogicalElementHolder;
import com.alvator.report2.logical.model.LogicalElement;
import com.alvator.report2.logical.model.LogicalElementHolder;
import com.alvator.report2.logical.model.LogicalReport;
import com.alvator.report2.logical.model.Page;
import com.alvator.report2.logical.model.PageFooter;
import com.alvator.report2.logical.model.PageHeader;
import com.alvator.report2.logical.model.PageSequence;
import com.alvator.report2.raw.model.PageSetup;
import com.alvator.report2.util.VariableSubstitution;
import com.alvator.rtf.ColorTable;
import com.alvator.rtf.FontTable;
import com.alvator.rtf.RTF;
import com.alvator.rtf.RTFChunk;
import com.alvator.rtf.RTFPage;
import com.alvator.rtf.RTFPageSetup;
import com.alvator.rtf.RTFRect;
import com.alvator.rtf.RTFSection;
import com.alvator.ui.StandardColor;

import java.awt.Color;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RTFOutput
{
	public RTFOutput(LogicalReport logical)
	{
		m_Logical = logical;
		// Word 2003 mode is on only when the RTF parameter is exactly "Yes".
		m_Word2003 = "Yes".equals(m_Logical.getRenderDetails(MimeTypes.RTF().value()).getParameterValue("Word2003"));
		// The tables must exist before buildPages, because renderers register fonts and colors
		// while the pages are drawn.
		globalSettings();
		buildPages();
	}

	public int getLeft()
	{
		return m_Left;
	}

	public int getTop()
	{
		return m_Top;
	}

	public boolean isWord2003()
	{
		return(m_Word2003);
	}

	public int addColor(Color color)
	{
		return(m_ColorTable.addColor(color));
	}

	public void addChunk(RTFChunk chunk)
	{
		m_CurrentPage.addChunk(chunk);
	}

	/**
	 * Font ids are positions in m_Fonts, which stays in step with the font table because both are
	 * appended together. A repeated name returns its first id, so Arial, Times, Arial give 0, 1,
	 * 0.
	 */
	public int getFontId(Font font)
	{
		String fontName = font.getName();
		int fontId = m_Fonts.indexOf(fontName);
		if(fontId >= 0)
		{
			return(fontId);
		}

		fontId = m_Fonts.size();
		m_Fonts.add(fontName);
		m_FontTable.addFont(fontName);
		return(fontId);
	}

	protected void globalSettings()
	{
		m_FontTable = new FontTable();
		m_Globals.add(m_FontTable);
		m_ColorTable = new ColorTable();
		m_Globals.add(m_ColorTable);
	}

	protected void addPageSetup(PageSetup pageSetup)
	{
		RTFPageSetup rtfPageSetup = new RTFPageSetup();
		rtfPageSetup.setPaper(pageSetup.getWidth(), pageSetup.getHeight(), pageSetup.getOrientation());
		rtfPageSetup.setMargins(pageSetup.getLeft(), pageSetup.getTop(),
			pageSetup.getRight(), pageSetup.getBottom());
		m_CurrentSection.addChunk(rtfPageSetup);
	}

	protected void buildPages()
	{
		// Each page sequence becomes its own section, and page numbering restarts at 1 for every
		// sequence.
		for(Iterator<PageSequence> i = m_Logical.getPageSequenceIterator() ; i.hasNext() ; )
		{
			m_CurrentSection = new RTFSection();
			m_Sections.add(m_CurrentSection);

			PageSequence pageSequence = i.next();

			List<Page> pages = pageSequence.getPageList();
			int  pageCount = pages.size();

			for(int p=0 ; p<pageCount ; ++p)
			{
				Page page = pages.get(p);

				// Paper and margins are taken from the first page of the sequence only. An empty
				// sequence yields a section with no setup and no pages.
				if(p == 0)
				{
					addPageSetup(page.getPageSetup());
				}

				m_CurrentPage = new RTFPage();
				m_CurrentSection.addChunk(m_CurrentPage);
				// The number and count are written back onto the page before it is drawn. For
				// example, the second of three pages gets 2 and 3.
				page.setPageNumber(p+1);
				page.setPageCount(pageCount);
				renderPage(page);
			}
		}
	}

	private void renderPage(Page page)
	{
		m_PageNumber = Integer.toString(page.getPageNumber());
		m_PageCount = Integer.toString(page.getPageCount());

		// Builds this page's substitution map: "#" is the number, "##" the count and "@" both
		// together, as in "2 of 3".
		Map m = new HashMap();
		m.put("#", m_PageNumber);
		m.put("##", m_PageCount);
		m.put("@", m_PageNumber + " of " + m_PageCount);
		m_VariableSubstitution = new VariableSubstitution(m);

		PageSetup  pageSetup  = page.getPageSetup();
		m_Left                = pageSetup.getLeft();
		m_Top              = pageSetup.getTop();
		PageHeader pageHeader = page.getPageHeader();

		if(pageHeader != null)
		{
			renderChunk(pageHeader);
			m_Top += pageHeader.getHeight();
		}

		Body  body = page.getBody();

		if(body != null)
		{
			renderBody(body);
		}

		PageFooter pageFooter = page.getPageFooter();

		// Unlike in the PowerPoint layout, the footer goes directly after the body at the current
		// top, not at the page bottom.
		if(pageFooter != null)
		{
			renderChunk(pageFooter);
			m_Top += pageFooter.getHeight();
		}
	}

	private void renderBody(Body body)
	{
		for(Iterator<BodyPart> i = body.getBodyPartIterator() ; i.hasNext() ; )
		{
			BodyPart bodyPart = i.next();

			// Column layouts are skipped entirely, with only a console message.
			if(bodyPart instanceof Columns)
			{
				System.out.println("ignore columns for now");
				continue;
			}

			renderChunk(bodyPart);
			// Body parts advance by their spaceAfter as well as their height, whereas the header
			// advances by its height only.
			m_Top += bodyPart.getHeight() + bodyPart.getSpaceAfter();
		}
	}

	private void renderChunk(ILogicalElementHolder chunk)
	{
		// Only concrete holders carry a background. It is drawn as a filled rectangle at the
		// current left and at the holder's own top below the current top.
		if(chunk instanceof LogicalElementHolder)
		{
			LogicalElementHolder elementHolder = (LogicalElementHolder)chunk;
			String backgroundColor = elementHolder.getBackgroundColor();

			if(StringUtil.notEmpty(backgroundColor))
			{
				int x = getLeft();
				int y = getTop() + elementHolder.getTop();
				RTFRect rect = new RTFRect();
				rect.setBounds(x, y, elementHolder.getWidth(), elementHolder.getHeight());
				rect.setFillColor(StandardColor.lookup(backgroundColor));
				this.addChunk(rect);
			}
		}

		for(Iterator<LogicalElement> i = chunk.getLogicalElementIterator() ; i.hasNext() ; )
		{
			LogicalElement element = i.next();
			Renderer renderer = getRenderer(element);

			if(renderer != null)
			{
				renderer.render(this, element);
			}

			// Elements that hold other elements are recursed into with the same offsets, after the
			// holder itself is rendered. An element with no renderer for its tag is skipped, but
			// its children are still drawn.
			if(element instanceof ILogicalElementHolder)
			{
				renderChunk((ILogicalElementHolder)element);
			}
		}
	}

	public void writeTo(OutputStream os) throws IOException
	{
		// Output is UTF-8. The global tables go first, then each section, with a page break
		// between sections but none after the last.
		OutputStreamWriter writer = new OutputStreamWriter(os, "UTF-8");
		m_RTF = new RTF(writer);
		m_RTF.write(m_Globals);

		for(Iterator<RTFSection> i = m_Sections.iterator() ; i.hasNext() ; )
		{
			RTFSection section = i.next();
			m_RTF.write(section);

			if(i.hasNext())
			{
				m_RTF.newPage();
			}
		}

		m_RTF.close();
	}

	/**
	 * Replaces the fixed page number and count markers first, then the map-based variables of the
	 * page being rendered. It relies on renderPage having built that map.
	 */
	public String substituteVariables(String text)
	{
		text = StringUtil.findAndReplace(text, RenderConstants.PAGE_NUMBER_STRING, m_PageNumber);
		text = StringUtil.findAndReplace(text, RenderConstants.PAGE_COUNT_STRING, m_PageCount);
		text = m_VariableSubstitution.substitute(text);
		return(text);
	}

	protected Renderer getRenderer(LogicalElement element)
	{
		return(m_Renderers.get(element.getTagName()));
	}

	public interface Renderer
	{
		public void render(RTFOutput output, LogicalElement logical);
	}

	private LogicalReport      m_Logical;
	private List<RTFSection>   m_Sections = new ArrayList<RTFSection>();
	private List<RTFChunk>     m_Globals  = new ArrayList<RTFChunk>();
	private List<String>       m_Fonts    = new ArrayList<String>();
	private FontTable          m_FontTable;
	private ColorTable         m_ColorTable;
	private RTF                m_RTF;
	private RTFSection         m_CurrentSection;
	private RTFPage            m_CurrentPage;
	private int                m_Left;
	private int                m_Top;
	private String             m_PageNumber;
	private String             m_PageCount;
	private boolean            m_Word2003;
	private VariableSubstitution m_VariableSubstitution;

	/**
	 * Renderers are shared by every RTFOutput and looked up by element tag name. Tags not listed
	 * here are not drawn.
	 */
	private static Map<String, Renderer> m_Renderers = new HashMap<String, Renderer>();
	static
	{
		m_Renderers.put("text",  new TextRenderer());
		m_Renderers.put("rect",  new RectRenderer());
		m_Renderers.put("line",  new LineRenderer());
		m_Renderers.put("image", new ImageRenderer());
	}
}
