package com.alvator.report2.raw.model;

import org.jdom.Element;
import com.alvator.sax.IBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A band of a section (page header, section header, group header or footer, detail, section
 * footer, page footer): a strip of the page's full width holding elements. Its tag name says which
 * band it is. It may grow or shrink to fit its elements, and its padding comes from its style.
 * A band may force a page break before or after it, and a header or footer band may be marked as
 * an entry of the table of contents.
 */
public class RawElementHolder extends RawModelElement implements IRawElementHolder
{
    public static final String PAGE_HEADER = "page-header";
    public static final String SECTION_HEADER = "section-header";
    public static final String GROUP_HEADER = "group-header";
    public static final String DETAIL = "detail";
    public static final String GROUP_FOOTER = "group-footer";
    public static final String SECTION_FOOTER = "section-footer";
    public static final String PAGE_FOOTER = "page-footer";

    public RawElementHolder()
    {
    }

    public RawElementHolder(String tagName)
    {
        m_TagName = tagName;
    }

    public String getTagName()
    {
        return m_TagName;
    }

    public void setTagName(String tagName)
    {
        m_TagName = tagName;
    }

    public void loaded()
    {
        super.loaded();
        for (Iterator i = m_RawElement.iterator(); i.hasNext(); )
        {
            ((IBean)i.next()).loaded();
        }
    }

    public void dispose()
    {
        if (m_RawElement != null)
        {
            for (Iterator i = m_RawElement.iterator(); i.hasNext(); )
            {
                ((IBean)i.next()).dispose();
            }
        }
        m_RawElement = null;
    }

    public void copyAttrs(Element e)
    {
        if (m_Caption != null)
        {
            e.setAttribute("caption", m_Caption);
        }
        e.setAttribute("height", Integer.toString(m_Height));
        e.setAttribute("can-grow", m_Growable ? "Yes" : "No");
        e.setAttribute("can-shrink", m_Shrinkable ? "Yes" : "No");
        if (m_ForcePageBreak != null)
        {
            e.setAttribute("force-page-break", m_ForcePageBreak);
        }
        if (m_TableOfContents)
        {
            e.setAttribute("table-of-contents", "Yes");
            if (m_TOCTitle != null)
            {
                e.setAttribute("toc-title", m_TOCTitle);
            }
            e.setAttribute("toc-level", Integer.toString(m_TOCLevel));
        }
        super.copyAttrs(e);
    }

    /**
     * Copies the band's settings without its elements.
     */
    public Object shallowCopy() throws InstantiationException, IllegalAccessException
    {
        RawElementHolder that = (RawElementHolder)super.shallowCopy();
        that.m_TagName = m_TagName;
        that.m_Caption = m_Caption;
        that.m_Height = m_Height;
        that.m_Growable = m_Growable;
        that.m_Shrinkable = m_Shrinkable;
        that.m_ForcePageBreak = m_ForcePageBreak;
        that.m_TableOfContents = m_TableOfContents;
        that.m_TOCTitle = m_TOCTitle;
        that.m_TOCLevel = m_TOCLevel;
        return that;
    }

    /**
     * @return the band's caption, used to name it in outputs
     */
    public String getCaption()
    {
        return m_Caption;
    }

    public void setCaption(String caption)
    {
        m_Caption = caption;
    }

    public int getHeight()
    {
        return m_Height;
    }

    public void setHeight(int height)
    {
        m_Height = height;
    }

    public boolean isGrowable()
    {
        return m_Growable;
    }

    public void setGrowable(boolean growable)
    {
        m_Growable = growable;
    }

    public boolean isShrinkable()
    {
        return m_Shrinkable;
    }

    public void setShrinkable(boolean shrinkable)
    {
        m_Shrinkable = shrinkable;
    }

    /**
     * @return one of the choices of UiPropertyChoices.FORCE_PAGE_BREAK ("None", "Before", "After",
     *         "Before and After"), or null for none
     */
    public String getForcePageBreak()
    {
        return m_ForcePageBreak;
    }

    public void setForcePageBreak(String forcePageBreak)
    {
        m_ForcePageBreak = forcePageBreak;
    }

    /**
     * @return true if the band opens (a header) or closes (a footer) an entry of the table of
     *         contents
     */
    public boolean isTableOfContents()
    {
        return m_TableOfContents;
    }

    public void setTableOfContents(boolean tableOfContents)
    {
        m_TableOfContents = tableOfContents;
    }

    /**
     * @return the title of the band's table of contents entry, or null for the group's value
     */
    public String getTOCTitle()
    {
        return m_TOCTitle;
    }

    public void setTOCTitle(String title)
    {
        m_TOCTitle = title;
    }

    /**
     * @return the level of the band's table of contents entry, 1 for the top level
     */
    public int getTOCLevel()
    {
        return m_TOCLevel;
    }

    public void setTOCLevel(int level)
    {
        m_TOCLevel = level;
    }

    public int getPaddingTop()
    {
        return getIntPropertyValue(PADDING_TOP);
    }

    public int getPaddingBottom()
    {
        return getIntPropertyValue(PADDING_BOTTOM);
    }

    /**
     * Adds an element at the end and makes this band its parent.
     */
    public void addRawElement(RawModelElement element)
    {
        m_RawElement.add(element);
        element.setParent(this);
    }

    public void removeRawElement(RawModelElement element)
    {
        m_RawElement.remove(element);
        element.setParent(null);
    }

    public Iterator<RawModelElement> getRawElementIterator()
    {
        return m_RawElement.iterator();
    }

    public List<RawModelElement> getRawElementList()
    {
        return m_RawElement;
    }

    public RawElementHolder deepCopy()
    {
        RawElementHolder that = new RawElementHolder();
        copyInto(that);
        return that;
    }

    protected void copyInto(RawElementHolder that)
    {
        super.copyInto(that);
        that.m_TagName = m_TagName;
        that.m_Caption = m_Caption;
        that.m_Height = m_Height;
        that.m_Growable = m_Growable;
        that.m_Shrinkable = m_Shrinkable;
        that.m_ForcePageBreak = m_ForcePageBreak;
        that.m_TableOfContents = m_TableOfContents;
        that.m_TOCTitle = m_TOCTitle;
        that.m_TOCLevel = m_TOCLevel;
        that.m_RawElement = new ArrayList<RawModelElement>();
        for (RawModelElement element : m_RawElement)
        {
            that.addRawElement((RawModelElement)element.deepCopy());
        }
    }

    protected String m_TagName = DETAIL;
    protected String m_Caption;
    protected int m_Height;
    protected boolean m_Growable;
    protected boolean m_Shrinkable;
    protected String m_ForcePageBreak;
    protected boolean m_TableOfContents;
    protected String m_TOCTitle;
    protected int m_TOCLevel = 1;
    protected List<RawModelElement> m_RawElement = new ArrayList<RawModelElement>();
}

/** eof **/
