package com.alvator.report2.engine;

import com.alvator.report2.RenderException;
import com.alvator.report2.logical.layout.SectionSplitter;
import com.alvator.report2.logical.model.Body;
import com.alvator.report2.logical.model.BodyPart;
import com.alvator.report2.logical.model.LogicalReport;
import com.alvator.report2.logical.model.Page;
import com.alvator.report2.logical.model.PageFooter;
import com.alvator.report2.logical.model.PageHeader;
import com.alvator.report2.logical.model.PageSequence;
import com.alvator.report2.raw.model.PageSetup;
import com.alvator.report2.raw.model.RawElementHolder;
import com.alvator.report2.raw.model.Section;

/**
 * Lays the body parts of the sections out on pages and hands the pages to the page listener, the
 * way its engine lays them out: on pages of the page setup's size, or on one page per section, per
 * outermost group, or for the whole report. Each page gets the page header of its section at the
 * top and the page footer at the bottom. On pages of the page setup's size, a band that forces a
 * page break starts a new page before it (unless the page is still empty) or after it.
 */
class Pager implements SectionWalker.Sink
{
    Pager(LogicalRendererEngine engine, PageListener listener, LogicalReport report)
    {
        m_Engine = engine;
        m_Listener = listener;
        m_Report = report;
    }

    void startReport(PageSource pageSource) throws RenderException
    {
        m_Listener.startReport(pageSource);
    }

    /**
     * Starts laying out a section, in a new page sequence unless the engine puts the whole report
     * in one.
     */
    void startSection(Section section, PageSetup setup, SectionWalker walker, boolean resetPageCount) throws RenderException
    {
        if ((m_Sequence != null) && m_Engine.isSingleSequence())
        {
            // The page goes on with the page header and footer of the first section.
            m_Walker = walker;
            return;
        }
        m_Section = section;
        m_Walker = walker;
        m_Setup = setup;
        m_Sequence = new PageSequence();
        m_Sequence.setResetPageCount(resetPageCount);
        m_Report.addPageSequence(m_Sequence);
        m_Listener.startPageSequence(m_Sequence);
        m_PageName = (m_Engine.isPagePerSection() || m_Engine.isPagePerGroup()) ? section.getName() : null;
    }

    public void startGroup(int level, String key) throws RenderException
    {
        if (m_Engine.isPagePerGroup() && (level == 0))
        {
            if (m_GroupOnPage)
            {
                finishPage(renderFooter());
            }
            m_PageName = key;
            if (m_Page != null)
            {
                m_Page.setName(key);
            }
            m_GroupOnPage = true;
        }
    }

    public void addBodyPart(BodyPart part) throws RenderException
    {
        if (m_Page == null)
        {
            newPage();
        }
        if (!m_Engine.isPaged())
        {
            add(part);
            return;
        }
        String force = (part.getRaw() instanceof RawElementHolder)
            ? ((RawElementHolder)part.getRaw()).getForcePageBreak() : null;
        if (("Before".equals(force) || "Before and After".equals(force)) && (m_Page.getBody().getBodyPartCount() > 0))
        {
            finishPage(renderFooter());
            newPage();
        }
        while (m_Used + part.getHeight() > m_Available)
        {
            int remaining = m_Available - m_Used;
            boolean emptyPage = m_Page.getBody().getBodyPartCount() == 0;
            if (SectionSplitter.canSplit(part) && (remaining > 0))
            {
                // The part is cut where the page ends; what does not fit goes to the next page. A
                // part that loses nothing to the cut goes whole to the next page, unless the page
                // is still empty, where the cut is forced.
                SectionSplitter splitter = new SectionSplitter(part, remaining, emptyPage);
                BodyPart above = splitter.getAbove();
                BodyPart below = splitter.getBelow();
                if ((above.getLogicalElementCount() > 0) && (below.getHeight() < part.getHeight()))
                {
                    add(above);
                    finishPage(renderFooter());
                    newPage();
                    part = below;
                    continue;
                }
            }
            if (emptyPage)
            {
                // A part that must keep together and is taller than a page is cut at the page end.
                SectionSplitter splitter = new SectionSplitter(part, m_Available, true);
                add(splitter.getAbove());
                finishPage(renderFooter());
                newPage();
                part = splitter.getBelow();
                if (part.getHeight() <= 0)
                {
                    return;
                }
                continue;
            }
            finishPage(renderFooter());
            newPage();
        }
        add(part);
        if ("After".equals(force) || "Before and After".equals(force))
        {
            finishPage(renderFooter());
        }
    }

    /**
     * Ends laying out a section, while its data is still at its last record: its last page ends
     * with its page footer, and its page sequence ends. When the report is one page sequence, the
     * page keeps the page footer of its first section, rendered at that section's end.
     */
    public void endSection() throws RenderException
    {
        if (m_Engine.isSingleSequence())
        {
            if (!m_Streamed)
            {
                m_StreamFooter = renderFooter();
                m_Streamed = true;
            }
            return;
        }
        PageFooter footer = renderFooter();
        finishPage(footer);
        m_Listener.endPageSequence(m_Sequence);
        m_Sequence = null;
    }

    /**
     * Ends the last page sequence, if still open, and the report.
     */
    void endReport(PageSource pageSource) throws RenderException
    {
        if (m_Sequence != null)
        {
            finishPage(m_StreamFooter);
            m_Listener.endPageSequence(m_Sequence);
            m_Sequence = null;
        }
        m_Listener.endReport(pageSource);
    }

    private void add(BodyPart part)
    {
        m_Page.getBody().addBodyPart(part);
        m_Used += part.getHeight() + part.getSpaceAfter();
    }

    private void newPage() throws RenderException
    {
        m_Page = new Page();
        m_Page.setName(m_PageName);
        m_Page.setPageSetup(m_Setup);
        m_Page.setBody(new Body());
        PageHeader header = (PageHeader)m_Walker.renderBand(m_Section.getPageHeader(), new PageHeader());
        m_Page.setPageHeader(header);
        m_Used = 0;
        m_Available = m_Setup.getHeight() - m_Setup.getTop() - m_Setup.getBottom()
            - ((header != null) ? header.getHeight() : 0)
            - ((m_Section.getPageFooter() != null) ? m_Section.getPageFooter().getHeight() : 0);
    }

    private PageFooter renderFooter() throws RenderException
    {
        return (m_Page != null) ? (PageFooter)m_Walker.renderBand(m_Section.getPageFooter(), new PageFooter()) : null;
    }

    /**
     * Gives the page its footer and hands it on. A page that is not cut to the page setup's size
     * is as tall as its content.
     */
    private void finishPage(PageFooter footer) throws RenderException
    {
        if (m_Page == null)
        {
            return;
        }
        m_Page.setPageFooter(footer);
        if (!m_Engine.isPaged())
        {
            try
            {
                PageSetup setup = (PageSetup)m_Setup.shallowCopy();
                setup.setHeight(m_Setup.getTop() + m_Setup.getBottom() + m_Used
                    + ((m_Page.getPageHeader() != null) ? m_Page.getPageHeader().getHeight() : 0)
                    + ((footer != null) ? footer.getHeight() : 0));
                m_Page.setPageSetup(setup);
            }
            catch (Exception e)
            {
                throw new RenderException("Can't size page: " + e, e);
            }
        }
        if (m_Engine.isRetainPages())
        {
            m_Sequence.addPage(m_Page);
        }
        Page page = m_Page;
        m_Page = null;
        m_GroupOnPage = false;
        m_Listener.addPage(page);
    }

    private final LogicalRendererEngine m_Engine;
    private final PageListener m_Listener;
    private final LogicalReport m_Report;
    private PageSequence m_Sequence;
    private Section m_Section;
    private SectionWalker m_Walker;
    private PageSetup m_Setup;
    private String m_PageName;
    private Page m_Page;
    private int m_Used;
    private int m_Available;
    private boolean m_GroupOnPage;
    private PageFooter m_StreamFooter;
    private boolean m_Streamed;
}
