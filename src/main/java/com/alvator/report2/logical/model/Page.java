package com.alvator.report2.logical.model;

import org.jdom.Element;
import com.alvator.report2.raw.model.PageSetup;
import com.alvator.sax.IBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * One page of the logical model. Header, body and footer are optional single children, and
 * annotations form an ordered list. The watermark is itself a Page, so loading, disposing and deep
 * copying recurse into it. PageNumber, PageCount and PageSetup are transient attributes.
 */
public class Page extends LogicalModelElement
implements IBean
{
    public static boolean isHidden(String psProperty)
    {
        return false;
    }

    //
    // IBean implementation
    //
    public String getTagName()
    {
        return "page";
    }

    public void loaded()
    {
        // The superclass is notified before any child of this page.
        super.loaded();

        // Single children are notified only when set. The order is watermark, header, body,
        // footer, then annotations.
        if (m_Watermark != null)
        {
            m_Watermark.loaded();
        }
        if (m_PageHeader != null)
        {
            m_PageHeader.loaded();
        }
        if (m_Body != null)
        {
            m_Body.loaded();
        }
        if (m_PageFooter != null)
        {
            m_PageFooter.loaded();
        }

        // Load annotation children
        Iterator<Annotation> loIt;
        IBean loBean;

        loIt = m_Annotation.iterator();
        while (loIt.hasNext())
        {
            loBean = (IBean)loIt.next();
            loBean.loaded();
        }
    }

    public void dispose()
    {

        // Each single child is disposed and cleared, so a second call does nothing. After this the
        // annotation list is null, and every annotation method, and loaded, throws
        // NullPointerException.
        if (m_Watermark != null)
        {
            if (m_Watermark != null)
            {
                m_Watermark.dispose();
            }
            m_Watermark = null;
        }
        if (m_PageHeader != null)
        {
            if (m_PageHeader != null)
            {
                m_PageHeader.dispose();
            }
            m_PageHeader = null;
        }
        if (m_Body != null)
        {
            if (m_Body != null)
            {
                m_Body.dispose();
            }
            m_Body = null;
        }
        if (m_PageFooter != null)
        {
            if (m_PageFooter != null)
            {
                m_PageFooter.dispose();
            }
            m_PageFooter = null;
        }

        // Dispose annotation children
        if (m_Annotation != null)
        {
            Iterator<Annotation> loIt;
            IBean loBean;

            loIt = m_Annotation.iterator();
            while (loIt.hasNext())
            {
                loBean = (IBean)loIt.next();
                loBean.dispose();
            }
        }
        m_Annotation = null;
    }

    //
    // Element
    //
    public void copyAttrs(Element poElement)
    {
        poElement.setAttribute("PageNumber", Integer.toString(m_PageNumber));

        poElement.setAttribute("PageCount", Integer.toString(m_PageCount));

        if (m_Name != null)
        {
            poElement.setAttribute("name", m_Name);
        }

        // This page's own attributes are set before the superclass adds its own.
        super.copyAttrs(poElement);
    }

    public Object shallowCopy()
    throws InstantiationException, IllegalAccessException
    {
        Page loCopy;

        // The superclass makes the new instance and copies its own fields, and this adds the page
        // fields. The child elements are not copied here.
        loCopy = (Page)super.shallowCopy();

        loCopy.m_PageNumber = m_PageNumber;
        loCopy.m_PageCount = m_PageCount;
        // The page setup is shared by reference with the original.
        loCopy.m_PageSetup = m_PageSetup;
        loCopy.m_Name = m_Name;

        return loCopy;
    }

    //
    // watermark
    //
    /**
     * Returns the watermark for the Page.
     */
    public Page getWatermark()
    {
        return m_Watermark;
    }

    /**
     * Sets the watermark for the Page.
     */
    public void setWatermark(Page poWatermark)
    {
        m_Watermark = poWatermark;
    }

    //
    // pageHeader
    //
    /**
     * Returns the page header for the Page.
     */
    public PageHeader getPageHeader()
    {
        return m_PageHeader;
    }

    /**
     * Sets the page header for the Page.
     */
    public void setPageHeader(PageHeader poPageHeader)
    {
        m_PageHeader = poPageHeader;
    }

    //
    // body
    //
    /**
     * Returns the body for the Page.
     */
    public Body getBody()
    {
        return m_Body;
    }

    /**
     * Sets the body for the Page.
     */
    public void setBody(Body poBody)
    {
        m_Body = poBody;
    }

    //
    // pageFooter
    //
    /**
     * Returns the page footer for the Page.
     */
    public PageFooter getPageFooter()
    {
        return m_PageFooter;
    }

    /**
     * Sets the page footer for the Page.
     */
    public void setPageFooter(PageFooter poPageFooter)
    {
        m_PageFooter = poPageFooter;
    }

    //
    // annotation
    //

    /**
     * Adds the specified Annotation bean to the Page.
     */
    public void addAnnotation(Annotation poAnnotation)
    {
        m_Annotation.add(poAnnotation);
    }

    public void addAnnotation(int pnIndex, Annotation poAnnotation)
    {
        m_Annotation.add(pnIndex, poAnnotation);
    }
    
    public void addAllAnnotations(Collection<Annotation> poCollection)
    {
        m_Annotation.addAll(poCollection);
    }
    
    public int indexOfAnnotation(Annotation poAnnotation)
    {
        return m_Annotation.indexOf(poAnnotation);
    }
    
    /**
     * Removes the specified Annotation bean from the Page.
     */
    public void removeAnnotation(Annotation poAnnotation)
    {
        m_Annotation.remove(poAnnotation);
    }

    public void removeAllAnnotations(Collection poCollection)
    {
        m_Annotation.removeAll(poCollection);
    }

    /**
     * Removes all the Annotation beans in the Page.
     */
    public void removeAllAnnotations()
    {
        m_Annotation.clear();
    }

    public Annotation getAnnotation(int pnIndex)
    {
        return m_Annotation.get(pnIndex);
    }
    
    public int getAnnotationCount()
    {
        return m_Annotation.size();
    }
    
    /**
     * Provides an iterator that iterates through all the Annotation beans 
     * in the Page.
     */
    public Iterator<Annotation> getAnnotationIterator()
    {
        return m_Annotation.iterator();
    }
    
    public List<Annotation> getAnnotationList()
    {
        return m_Annotation;
    }
    
    public void setAnnotationList(List<Annotation> poCollection)
    {
        m_Annotation = poCollection;
    }

    /**
     * Returns the value of transient attribute PageNumber.
     */
    public int getPageNumber()
    {
        return m_PageNumber;
    }

    /**
     * Sets the value of transient attribute PageNumber.
     */
    public void setPageNumber(int pnPageNumber)
    {
        m_PageNumber = pnPageNumber;
    }

    /**
     * Returns the value of transient attribute PageCount.
     */
    public int getPageCount()
    {
        return m_PageCount;
    }

    /**
     * Sets the value of transient attribute PageCount.
     */
    public void setPageCount(int pnPageCount)
    {
        m_PageCount = pnPageCount;
    }

    /**
     * Returns the value of transient attribute PageSetup.
     */
    public PageSetup getPageSetup()
    {
        return m_PageSetup;
    }

    /**
     * Sets the value of transient attribute PageSetup.
     */
    public void setPageSetup(PageSetup poPageSetup)
    {
        m_PageSetup = poPageSetup;
    }

    /**
     * Returns the value of attribute Name.
     */
    public String getName()
    {
        return m_Name;
    }

    /**
     * Sets the value of attribute Name.
     */
    public void setName(String psName)
    {
        m_Name = psName;
    }


    // Attributes
    /**
     * Data member for the value of attribute Name.
     */
    protected String m_Name;


    // Sub-Elements
    /**
     * Data member for the value of sub-element watermark.
     */
    protected Page m_Watermark;

    /**
     * Data member for the value of sub-element pageHeader.
     */
    protected PageHeader m_PageHeader;

    /**
     * Data member for the value of sub-element body.
     */
    protected Body m_Body;

    /**
     * Data member for the value of sub-element pageFooter.
     */
    protected PageFooter m_PageFooter;

    /**
     * Data member for the value of sub-element annotation.
     */
    protected List<Annotation> m_Annotation = new ArrayList<Annotation>();


    // Transient Attributes
    /**
     * Data member for the value of transient attribute PageNumber.
     */
    protected transient int m_PageNumber;

    /**
     * Data member for the value of transient attribute PageCount.
     */
    protected transient int m_PageCount;

    /**
     * Data member for the value of transient attribute PageSetup.
     */
    protected transient PageSetup m_PageSetup;


    ///////////////////////////////////////////////////////////////////////////
    
    /**
     * Creates a deep copy of this page.
     */
    public Page deepCopy()
    {
        Page loCopy;

        // This always builds a plain Page, whatever the runtime class of this object.
        loCopy = new Page();

        this.copyInto(loCopy);

        return loCopy;
    }

    /**
     * Copy attributes and sub-element into the specified element.
     */
    protected void copyInto(Page poCopy)
    {
        // Superclass state is copied first, then this class's own fields.
        super.copyInto(poCopy);

        // transient attributes
        poCopy.m_PageNumber = m_PageNumber;
        // Transient only affects Java serialization. copyInto still carries these values across.
        poCopy.m_PageCount = m_PageCount;
        // The page setup is shared with the original, not deep-copied. Only the sub-elements below
        // get their own copies.
        poCopy.m_PageSetup = m_PageSetup;

        // attributes
        poCopy.m_Name = m_Name;

        // sub-elements
        if (m_Watermark != null)
        {
            // A null child is left unset in the copy.
            poCopy.m_Watermark = m_Watermark.deepCopy();
        }
        if (m_PageHeader != null)
        {
            poCopy.m_PageHeader = m_PageHeader.deepCopy();
        }
        if (m_Body != null)
        {
            poCopy.m_Body = m_Body.deepCopy();
        }
        if (m_PageFooter != null)
        {
            poCopy.m_PageFooter = m_PageFooter.deepCopy();
        }
        // A fresh list replaces whatever the copy held before. Annotations are copied first to
        // last, so their order is kept.
        poCopy.m_Annotation = new ArrayList<Annotation>();
        Annotation loChild;

        for (Iterator<Annotation> loIt = m_Annotation.iterator(); loIt.hasNext(); )
        {
            loChild = loIt.next();
            poCopy.addAnnotation(loChild.deepCopy());
        }
    }
}
