package com.alvator.report2.raw.model;

import org.jdom.Element;

/**
 * An element rendering a section, of this report or of the report it names, over a data source,
 * inside the band that holds it.
 */
public class SubReport extends RawElement implements ISplittableElement
{
    public String getTagName()
    {
        return "sub-report";
    }

    public void copyAttrs(Element e)
    {
        if (m_ReportName != null)
        {
            e.setAttribute("report", m_ReportName);
        }
        if (m_SectionName != null)
        {
            e.setAttribute("section", m_SectionName);
        }
        if (m_DataSourceName != null)
        {
            e.setAttribute("data-source", m_DataSourceName);
        }
        super.copyAttrs(e);
    }

    public Object shallowCopy() throws InstantiationException, IllegalAccessException
    {
        SubReport that = (SubReport)super.shallowCopy();
        that.m_ReportName = m_ReportName;
        that.m_SectionName = m_SectionName;
        that.m_DataSourceName = m_DataSourceName;
        return that;
    }

    /**
     * @return the report holding the section, or null or "" for this report
     */
    public String getReportName()
    {
        return m_ReportName;
    }

    public void setReportName(String reportName)
    {
        m_ReportName = reportName;
    }

    public String getSectionName()
    {
        return m_SectionName;
    }

    public void setSectionName(String sectionName)
    {
        m_SectionName = sectionName;
    }

    /**
     * @return the data source to render over, or null or "" for the section's own
     */
    public String getDataSourceName()
    {
        return m_DataSourceName;
    }

    public void setDataSourceName(String dataSourceName)
    {
        m_DataSourceName = dataSourceName;
    }

    public SubReport deepCopy()
    {
        SubReport that = new SubReport();
        copyInto(that);
        return that;
    }

    protected void copyInto(SubReport that)
    {
        super.copyInto(that);
        that.m_ReportName = m_ReportName;
        that.m_SectionName = m_SectionName;
        that.m_DataSourceName = m_DataSourceName;
    }

    protected String m_ReportName;
    protected String m_SectionName;
    protected String m_DataSourceName;
}

/** eof **/
