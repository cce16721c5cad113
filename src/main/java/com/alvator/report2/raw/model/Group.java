package com.alvator.report2.raw.model;

import org.jdom.Element;
import com.alvator.sax.IBean;

/**
 * A grouping level of a section, with the bands rendered where a group starts (header) and ends
 * (footer). Its bands belong to the section that holds the group.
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
    }

    /**
     * Makes a group with empty bands.
     */
    public Object shallowCopy() throws InstantiationException, IllegalAccessException
    {
        return getClass().newInstance();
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
        that.setGroupHeader((m_GroupHeader != null) ? m_GroupHeader.deepCopy() : null);
        that.setGroupFooter((m_GroupFooter != null) ? m_GroupFooter.deepCopy() : null);
    }

    protected boolean m_IsLoaded;
    protected RawElementHolder m_GroupHeader;
    protected RawElementHolder m_GroupFooter;
    protected transient Section m_Section;
}

/** eof **/
