package com.alvator.report2.raw.model;

import org.jdom.Element;
import com.alvator.sax.IBean;

/**
 * A grouping level of a section, with the bands rendered where a group starts (header) and ends
 * (footer). Its bands belong to the section that holds the group. The records are grouped on the
 * values of a column, as a data2 GroupDefinition of the field, group-on, group-interval and
 * sort-order does.
 */
public class Group implements IBean
{
    public static boolean isHidden(String name)
    {
        return false;
    }

    public Group()
    {
        setGroupHeader(new RawElementHolder(RawElementHolder.GROUP_HEADER));
        setGroupFooter(new RawElementHolder(RawElementHolder.GROUP_FOOTER));
    }

    public String getTagName()
    {
        return "group";
    }

    public void loaded()
    {
        m_IsLoaded = true;
        if (m_GroupHeader != null)
        {
            m_GroupHeader.loaded();
        }
        if (m_GroupFooter != null)
        {
            m_GroupFooter.loaded();
        }
    }

    public void dispose()
    {
        if (m_GroupHeader != null)
        {
            m_GroupHeader.dispose();
        }
        if (m_GroupFooter != null)
        {
            m_GroupFooter.dispose();
        }
        m_GroupHeader = null;
        m_GroupFooter = null;
    }

    public void copyAttrs(Element e)
    {
        if (m_Field != null)
        {
            e.setAttribute("field", m_Field);
        }
        if (m_GroupOn != null)
        {
            e.setAttribute("group-on", m_GroupOn);
        }
        if (m_GroupInterval != null)
        {
            e.setAttribute("group-interval", m_GroupInterval);
        }
        if (m_SortOrder != null)
        {
            e.setAttribute("sort-order", m_SortOrder);
        }
    }

    /**
     * Makes a group on the same column with empty bands.
     */
    public Object shallowCopy() throws InstantiationException, IllegalAccessException
    {
        Group that = (Group)getClass().newInstance();
        that.m_Field = m_Field;
        that.m_GroupOn = m_GroupOn;
        that.m_GroupInterval = m_GroupInterval;
        that.m_SortOrder = m_SortOrder;
        return that;
    }

    /**
     * @return the name of the column the records are grouped on
     */
    public String getField()
    {
        return m_Field;
    }

    public void setField(String field)
    {
        m_Field = field;
    }

    /**
     * @return the grouper name (see GrouperFactory), or null for each value
     */
    public String getGroupOn()
    {
        return m_GroupOn;
    }

    public void setGroupOn(String groupOn)
    {
        m_GroupOn = groupOn;
    }

    /**
     * @return the grouper's interval, or null for 1
     */
    public String getGroupInterval()
    {
        return m_GroupInterval;
    }

    public void setGroupInterval(String groupInterval)
    {
        m_GroupInterval = groupInterval;
    }

    /**
     * @return the order of the groups (see GroupDefinition), or null for "Ascending"
     */
    public String getSortOrder()
    {
        return m_SortOrder;
    }

    public void setSortOrder(String sortOrder)
    {
        m_SortOrder = sortOrder;
    }

    /**
     * Sets the section the group's bands belong to.
     */
    public void setSection(Section section)
    {
        m_Section = section;
        if (m_GroupHeader != null)
        {
            m_GroupHeader.setParent(section);
        }
        if (m_GroupFooter != null)
        {
            m_GroupFooter.setParent(section);
        }
    }

    public Section getSection()
    {
        return m_Section;
    }

    public RawElementHolder getGroupHeader()
    {
        return m_GroupHeader;
    }

    public void setGroupHeader(RawElementHolder groupHeader)
    {
        m_GroupHeader = groupHeader;
        if (m_GroupHeader != null)
        {
            m_GroupHeader.setTagName(RawElementHolder.GROUP_HEADER);
            m_GroupHeader.setParent(m_Section);
        }
    }

    public RawElementHolder getGroupFooter()
    {
        return m_GroupFooter;
    }

    public void setGroupFooter(RawElementHolder groupFooter)
    {
        m_GroupFooter = groupFooter;
        if (m_GroupFooter != null)
        {
            m_GroupFooter.setTagName(RawElementHolder.GROUP_FOOTER);
            m_GroupFooter.setParent(m_Section);
        }
    }

    public Group deepCopy()
    {
        Group that = new Group();
        copyInto(that);
        return that;
    }

    /**
     * The copy's bands are copies of these; the section is set by the section holding the copy.
     */
    protected void copyInto(Group that)
    {
        that.m_Field = m_Field;
        that.m_GroupOn = m_GroupOn;
        that.m_GroupInterval = m_GroupInterval;
        that.m_SortOrder = m_SortOrder;
        that.setGroupHeader((m_GroupHeader != null) ? m_GroupHeader.deepCopy() : null);
        that.setGroupFooter((m_GroupFooter != null) ? m_GroupFooter.deepCopy() : null);
    }

    protected boolean m_IsLoaded;
    protected String m_Field;
    protected String m_GroupOn;
    protected String m_GroupInterval;
    protected String m_SortOrder;
    protected RawElementHolder m_GroupHeader;
    protected RawElementHolder m_GroupFooter;
    protected transient Section m_Section;
}

/** eof **/
