/*
 * Holds one named page format as plain fields, and turns it into XML attributes or into copies.
 * copyAttrs writes every field onto a JDOM element, skipping only null strings. shallowCopy and
 * deepCopy both fill a fresh instance through copyInto, so the two kinds of copy carry the same
 * values. The fields start at the default page described above, so a setup that is never edited
 * still gives a full page description.
 */
package com.alvator.report2.raw.model;

import org.jdom.Element;
import com.alvator.sax.IBean;

/**
 * A named page format: paper name, orientation, page size and margins, all lengths in twips
 * (1/1440 inch), and how many pages wide one logical page is printed. A new page setup is an A4
 * portrait page with half-inch margins.
 */
public class PageSetup implements IBean
{
    public static boolean isHidden(String name)
    {
        return false;
    }

    public String getTagName()
    {
        return "page-setup";
    }

    public void loaded()
    {
        // Only marks the setup as loaded; no other state changes.
        m_IsLoaded = true;
    }

    public void dispose()
    {
    }

    public void copyAttrs(Element e)
    {
        if (m_Name != null)
        {
            e.setAttribute("name", m_Name);
        }
        if (m_Paper != null)
        {
            e.setAttribute("paper", m_Paper);
        }
        if (m_Orientation != null)
        {
            e.setAttribute("orientation", m_Orientation);
        }
        // The numeric fields are written even when zero, since an int has no unset value; e.g. the
        // default left margin goes out as left="720".
        e.setAttribute("width", Integer.toString(m_Width));
        e.setAttribute("height", Integer.toString(m_Height));
        e.setAttribute("left", Integer.toString(m_Left));
        e.setAttribute("top", Integer.toString(m_Top));
        e.setAttribute("right", Integer.toString(m_Right));
        e.setAttribute("bottom", Integer.toString(m_Bottom));
        e.setAttribute("horizontal-page-count", Integer.toString(m_HorizontalPageCount));
    }

    public Object shallowCopy() throws InstantiationException, IllegalAccessException
    {
        // getClass().newInstance() keeps the runtime class, so copying a subclass gives that
        // subclass; the class needs an accessible no-argument constructor, or one of the declared
        // exceptions is thrown.
        PageSetup that = (PageSetup)getClass().newInstance();
        copyInto(that);
        return that;
    }

    public String toString()
    {
        return m_Name;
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
     * @return the paper name, such as "iso-a4" or "na-letter"
     */
    public String getPaper()
    {
        return m_Paper;
    }

    public void setPaper(String paper)
    {
        m_Paper = paper;
    }

    /**
     * @return "Portrait" or "Landscape"
     */
    public String getOrientation()
    {
        return m_Orientation;
    }

    public void setOrientation(String orientation)
    {
        m_Orientation = orientation;
    }

    public int getWidth()
    {
        return m_Width;
    }

    public void setWidth(int width)
    {
        m_Width = width;
    }

    public int getHeight()
    {
        return m_Height;
    }

    public void setHeight(int height)
    {
        m_Height = height;
    }

    public int getLeft()
    {
        return m_Left;
    }

    public void setLeft(int left)
    {
        m_Left = left;
    }

    public int getTop()
    {
        return m_Top;
    }

    public void setTop(int top)
    {
        m_Top = top;
    }

    public int getRight()
    {
        return m_Right;
    }

    public void setRight(int right)
    {
        m_Right = right;
    }

    public int getBottom()
    {
        return m_Bottom;
    }

    public void setBottom(int bottom)
    {
        m_Bottom = bottom;
    }

    /**
     * @return how many output pages wide one logical page is
     */
    public int getHorizontalPageCount()
    {
        return m_HorizontalPageCount;
    }

    public void setHorizontalPageCount(int horizontalPageCount)
    {
        m_HorizontalPageCount = horizontalPageCount;
    }

    public PageSetup deepCopy()
    {
        // Unlike shallowCopy, this always returns a plain PageSetup. With only strings and ints in
        // the fields, nothing deeper has to be copied.
        PageSetup that = new PageSetup();
        copyInto(that);
        return that;
    }

    protected void copyInto(PageSetup that)
    {
        // Copies every field except the loaded flag, so a copy starts as not loaded.
        that.m_Name = m_Name;
        that.m_Paper = m_Paper;
        that.m_Orientation = m_Orientation;
        that.m_Width = m_Width;
        that.m_Height = m_Height;
        that.m_Left = m_Left;
        that.m_Top = m_Top;
        that.m_Right = m_Right;
        that.m_Bottom = m_Bottom;
        that.m_HorizontalPageCount = m_HorizontalPageCount;
    }

    protected boolean m_IsLoaded;
    protected String m_Name;
    protected String m_Paper = "iso-a4";
    protected String m_Orientation = "Portrait";
    /**
     * The default A4 size in twips, 11906 wide by 16838 high, is about 8.27 by 11.69 inches at
     * 1440 twips per inch.
     */
    protected int m_Width = 11906;
    protected int m_Height = 16838;
    /**
     * Margins of 720 twips are half an inch at 1440 twips per inch.
     */
    protected int m_Left = 720;
    protected int m_Top = 720;
    protected int m_Right = 720;
    protected int m_Bottom = 720;
    protected int m_HorizontalPageCount = 1;
}

/** eof **/
