package com.alvator.report2.raw.model;

import org.jdom.Element;
import com.alvator.property.PropertyHolder;
import com.alvator.arch.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A named part of a report rendered over one data source on pages of one page setup. Its bands
 * are rendered in this order: page header (each page), section header, the group headers from the
 * outermost group in, detail (each record), the group footers from the innermost group out,
 * section footer, page footer (each page). A new section has all its bands, empty.
 */
public class Section extends StyledElement implements PropertyHolder
{
    public Section()
    {
        setPageHeader(new RawElementHolder(RawElementHolder.PAGE_HEADER));
        setSectionHeader(new RawElementHolder(RawElementHolder.SECTION_HEADER));
        setDetail(new RawElementHolder(RawElementHolder.DETAIL));
        setSectionFooter(new RawElementHolder(RawElementHolder.SECTION_FOOTER));
        setPageFooter(new RawElementHolder(RawElementHolder.PAGE_FOOTER));
    }

    public String getTagName()
    {
        return "section";
    }

    public void loaded()
    {
        super.loaded();
        for (RawElementHolder band : getBands())
        {
            band.loaded();
        }
        for (Group group : m_Group)
        {
            group.loaded();
        }
    }

    public void dispose()
    {
        for (RawElementHolder band : getBands())
        {
            band.dispose();
        }
        if (m_Group != null)
        {
            for (Group group : m_Group)
            {
                group.dispose();
            }
        }
        m_Group = null;
        m_PageHeader = null;
        m_SectionHeader = null;
        m_Detail = null;
        m_SectionFooter = null;
        m_PageFooter = null;
    }

    public void copyAttrs(Element e)
    {
        if (m_Name != null)
        {
            e.setAttribute("name", m_Name);
        }
        if (m_DataSource != null)
        {
            e.setAttribute("data-source", m_DataSource);
        }
        if (m_PageSetup != null)
        {
            e.setAttribute("page-setup", m_PageSetup);
        }
        super.copyAttrs(e);
    }

    /**
     * Makes a section with the same names and empty bands.
     */
    public Object shallowCopy() throws InstantiationException, IllegalAccessException
    {
        Section that = (Section)super.shallowCopy();
        that.m_Name = m_Name;
        that.m_DataSource = m_DataSource;
        that.m_PageSetup = m_PageSetup;
        return that;
    }

    public String toString()
    {
        return m_Name;
    }

    /**
     * Points every sub-report of this section that renders the old section of this report at the
     * new name.
     */
    public void renameSection(String oldName, String newName)
    {
        for (RawElementHolder band : getBands())
        {
            renameSection(band, oldName, newName);
        }
    }

    private static void renameSection(IRawElementHolder holder, String oldName, String newName)
    {
        for (RawModelElement element : holder.getRawElementList())
        {
            if (element instanceof SubReport)
            {
                SubReport subReport = (SubReport)element;
                if (StringUtil.isEmpty(subReport.getReportName()) && oldName.equals(subReport.getSectionName()))
                {
                    subReport.setSectionName(newName);
                }
            }
            if (element instanceof IRawElementHolder)
            {
                renameSection((IRawElementHolder)element, oldName, newName);
            }
        }
    }

    /**
     * @return every band of the section, group bands included, in render order
     */
    public List<RawElementHolder> getBands()
    {
        List<RawElementHolder> bands = new ArrayList<RawElementHolder>();
        addBand(bands, m_PageHeader);
        addBand(bands, m_SectionHeader);
        if (m_Group != null)
        {
            for (Group group : m_Group)
            {
                addBand(bands, group.getGroupHeader());
            }
        }
        addBand(bands, m_Detail);
        if (m_Group != null)
        {
            for (int i = m_Group.size() - 1; i >= 0; i--)
            {
                addBand(bands, m_Group.get(i).getGroupFooter());
            }
        }
        addBand(bands, m_SectionFooter);
        addBand(bands, m_PageFooter);
        return bands;
    }

    private static void addBand(List<RawElementHolder> bands, RawElementHolder band)
    {
        if (band != null)
        {
            bands.add(band);
        }
    }

    public IStyledElement getParentStyledElement()
    {
        return m_RawReport;
    }

    /**
     * @return the report's resource provider, or null when the section is in no report
     */
    public IResourceProvider getResourceProvider()
    {
        return (m_RawReport != null) ? m_RawReport.getResourceProvider() : null;
    }

    public RawReport getRawReport()
    {
        return m_RawReport;
    }

    public void setRawReport(RawReport rawReport)
    {
        m_RawReport = rawReport;
    }

    public String getName()
    {
        return m_Name;
    }

    public void setName(String name)
    {
        m_Name = name;
    }

    /**
     * @return the name of the report data source the section renders over
     */
    public String getDataSource()
    {
        return m_DataSource;
    }

    public void setDataSource(String dataSource)
    {
        m_DataSource = dataSource;
    }

    /**
     * @return the name of the report page setup of the section's pages
     */
    public String getPageSetup()
    {
        return m_PageSetup;
    }

    public void setPageSetup(String pageSetup)
    {
        m_PageSetup = pageSetup;
    }

    public RawElementHolder getPageHeader()
    {
        return m_PageHeader;
    }

    public void setPageHeader(RawElementHolder band)
    {
        m_PageHeader = adopt(band, RawElementHolder.PAGE_HEADER);
    }

    public RawElementHolder getSectionHeader()
    {
        return m_SectionHeader;
    }

    public void setSectionHeader(RawElementHolder band)
    {
        m_SectionHeader = adopt(band, RawElementHolder.SECTION_HEADER);
    }

    public RawElementHolder getDetail()
    {
        return m_Detail;
    }

    public void setDetail(RawElementHolder band)
    {
        m_Detail = adopt(band, RawElementHolder.DETAIL);
    }

    public RawElementHolder getSectionFooter()
    {
        return m_SectionFooter;
    }

    public void setSectionFooter(RawElementHolder band)
    {
        m_SectionFooter = adopt(band, RawElementHolder.SECTION_FOOTER);
    }

    public RawElementHolder getPageFooter()
    {
        return m_PageFooter;
    }

    public void setPageFooter(RawElementHolder band)
    {
        m_PageFooter = adopt(band, RawElementHolder.PAGE_FOOTER);
    }

    /**
     * Makes this section the band's parent and gives the band the tag of its place.
     */
    private RawElementHolder adopt(RawElementHolder band, String tagName)
    {
        if (band != null)
        {
            band.setTagName(tagName);
            band.setParent(this);
        }
        return band;
    }

    /**
     * Adds a group inside the groups already there.
     */
    public void addGroup(Group group)
    {
        m_Group.add(group);
        group.setSection(this);
    }

    public void removeGroup(Group group)
    {
        m_Group.remove(group);
        group.setSection(null);
    }

    /**
     * @return the groups, outermost first; the live list
     */
    public List<Group> getGroupList()
    {
        return m_Group;
    }

    public Iterator<Group> getGroupIterator()
    {
        return m_Group.iterator();
    }

    public Section deepCopy()
    {
        Section that = new Section();
        copyInto(that);
        return that;
    }

    /**
     * The copy's report is set by the report that holds the copy.
     */
    protected void copyInto(Section that)
    {
        super.copyInto(that);
        that.m_Name = m_Name;
        that.m_DataSource = m_DataSource;
        that.m_PageSetup = m_PageSetup;
        that.setPageHeader((m_PageHeader != null) ? m_PageHeader.deepCopy() : null);
        that.setSectionHeader((m_SectionHeader != null) ? m_SectionHeader.deepCopy() : null);
        that.setDetail((m_Detail != null) ? m_Detail.deepCopy() : null);
        that.setSectionFooter((m_SectionFooter != null) ? m_SectionFooter.deepCopy() : null);
        that.setPageFooter((m_PageFooter != null) ? m_PageFooter.deepCopy() : null);
        that.m_Group = new ArrayList<Group>();
        for (Group group : m_Group)
        {
            that.addGroup(group.deepCopy());
        }
    }

    protected String m_Name;
    protected String m_DataSource;
    protected String m_PageSetup;
    protected RawElementHolder m_PageHeader;
    protected RawElementHolder m_SectionHeader;
    protected List<Group> m_Group = new ArrayList<Group>();
    protected RawElementHolder m_Detail;
    protected RawElementHolder m_SectionFooter;
    protected RawElementHolder m_PageFooter;
    protected transient RawReport m_RawReport;
}

/** eof **/
