package com.alvator.report2.logical.model;

import com.alvator.arch.ElxLoggerJ;
import org.jdom.Element;
import org.jdom.Namespace;
import com.alvator.report2.raw.model.PageSetup;
import com.alvator.report2.raw.model.Parameter;
import com.alvator.report2.raw.model.RenderDetails;
import com.alvator.sax.IBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * This is the root bean of the logical model, written as the "report" element. It owns three child
 * groups: page setups keyed by name, parameters keyed by key, and an ordered list of page
 * sequences.
 */
public class LogicalReport implements IBean
{

    //
    // Logger
    //
    private static ElxLoggerJ m_Log = ElxLoggerJ.getLogger(LogicalReport.class);

    protected static void logError(String psMessage)
    {
        m_Log.error(psMessage);
    }

    protected static void logError(String psMessage, Throwable poThrowable)
    {
        m_Log.error(psMessage, poThrowable);
    }

    protected static void logInfo(String psMessage)
    {
        m_Log.info(psMessage);
    }

    //
    // Local Data
    //
    protected boolean m_IsLoaded;

    private Map m_RenderDetails;

    public static boolean isHidden(String psProperty)
    {
        return false;
    }

    //
    // IBean implementation
    //
    public String getTagName()
    {
        return "report";
    }

    /**
     * The loaded flag is set before any child is notified. Children are notified in a fixed order:
     * page setups, then parameters, then page sequences.
     */
    public void loaded()
    {
        m_IsLoaded = true;

        // Load pageSetup children
        Iterator<PageSetup> loIt;
        IBean loBean;

        loIt = m_PageSetup.values().iterator();
        while (loIt.hasNext())
        {
            loBean = (IBean)loIt.next();
            loBean.loaded();
        }

        // Load parameter children
        Iterator<Parameter> loIt2;
        IBean loBean2;

        loIt2 = m_Parameter.values().iterator();
        while (loIt2.hasNext())
        {
            loBean2 = (IBean)loIt2.next();
            loBean2.loaded();
        }

        // Load pageSequence children
        Iterator<PageSequence> loIt3;
        IBean loBean3;

        loIt3 = m_PageSequence.iterator();
        while (loIt3.hasNext())
        {
            loBean3 = (IBean)loIt3.next();
            loBean3.loaded();
        }
    }

    /**
     * Each group is disposed and then set to null, so a second call finds nothing left to do.
     * After this every add, get, count or iterator method, and loaded, dereferences a null
     * collection and throws NullPointerException.
     */
    public void dispose()
    {
        // Dispose pageSetup children
        if (m_PageSetup != null)
        {
            Iterator<PageSetup> loIt;
            IBean loBean;

            loIt = m_PageSetup.values().iterator();
            while (loIt.hasNext())
            {
                loBean = (IBean)loIt.next();
                loBean.dispose();
            }
        }
        m_PageSetup = null;

        // Dispose parameter children
        if (m_Parameter != null)
        {
            Iterator<Parameter> loIt;
            IBean loBean;

            loIt = m_Parameter.values().iterator();
            while (loIt.hasNext())
            {
                loBean = (IBean)loIt.next();
                loBean.dispose();
            }
        }
        m_Parameter = null;

        // Dispose pageSequence children
        if (m_PageSequence != null)
        {
            Iterator<PageSequence> loIt;
            IBean loBean;

            loIt = m_PageSequence.iterator();
            while (loIt.hasNext())
            {
                loBean = (IBean)loIt.next();
                loBean.dispose();
            }
        }
        m_PageSequence = null;
    }

    //
    // Element
    //
    public void copyAttrs(Element poElement)
    {
        if (m_Phase != null)
        {
            poElement.setAttribute("Phase", m_Phase);
        }
        if (m_Caption != null)
        {
            poElement.setAttribute("Caption", m_Caption);
        }
        if (m_ModelName != null)
        {
            poElement.setAttribute("Model_Name", m_ModelName);
        }
        if (m_Name != null)
        {
            poElement.setAttribute("Name", m_Name);
        }
        if (m_Locale != null)
        {
            poElement.setAttribute("Locale", m_Locale.toString());
        }
        if (m_RecordSource != null)
        {
            poElement.setAttribute("Record_Source", m_RecordSource);
        }
        if (m_PageHeaderFlags != null)
        {
            poElement.setAttribute("Page_Header", m_PageHeaderFlags);
        }
        if (m_PageFooterFlags != null)
        {
            poElement.setAttribute("Page_Footer", m_PageFooterFlags);
        }
        // Width and RecordCount are written even when zero, unlike the string attributes, which
        // are left out when null. The attribute names here must match those written by
        // LogicalReportSAXOut.
        poElement.setAttribute("Width", Integer.toString(m_Width));
        poElement.setAttribute("RecordCount", Integer.toString(m_RecordCount));
        if (m_XmlBase != null)
        {
            // xml:base goes into the XML namespace, not in as a plain attribute named "base".
            poElement.setAttribute("base", m_XmlBase, Namespace.XML_NAMESPACE);
        }
    }

    /**
     * The copy comes from the no-arg constructor of the runtime class, so a subclass gives a
     * subclass instance. Only the attributes are copied. The copy keeps the empty child
     * collections made by its field initialisers, and its render-details map stays null.
     */
    public Object shallowCopy()
    throws InstantiationException, IllegalAccessException
    {
        LogicalReport loCopy;

        loCopy = (LogicalReport)this.getClass().newInstance();

        loCopy.m_Phase = m_Phase;
        loCopy.m_Caption = m_Caption;
        loCopy.m_ModelName = m_ModelName;
        loCopy.m_Name = m_Name;
        loCopy.m_Locale = m_Locale;
        loCopy.m_RecordSource = m_RecordSource;
        loCopy.m_PageHeaderFlags = m_PageHeaderFlags;
        loCopy.m_PageFooterFlags = m_PageFooterFlags;
        loCopy.m_Width = m_Width;
        loCopy.m_RecordCount = m_RecordCount;
        loCopy.m_XmlBase = m_XmlBase;

        return loCopy;
    }


    //
    // RenderDetails
    //

     /**
     * Sets the RenderDetails map  
     */  
     public void setRenderDetailsMap(Map poRenderDetails)
     {
         this.m_RenderDetails = poRenderDetails;
     }
    
    /**
     * Gets RenderDetails from the map with the given id  
     */
     public RenderDetails getRenderDetails(String psRenderDetailsId)
     {
          // setRenderDetailsMap must be called before this. Until then the map is null and the
          // lookup throws NullPointerException. An unknown id returns null. Neither shallowCopy
          // nor deepCopy carries this map across to the copy.
          return (RenderDetails)m_RenderDetails.get(psRenderDetailsId) ;
     }


    //
    // pageSetup
    //
    public void addPageSetup(PageSetup poPageSetup)
    {
        // string key based collection
        String psKey;

        // The name is the map key, so a second page setup with the same name replaces the first. A
        // setup renamed after adding stays under its old key.
        psKey = poPageSetup.getName();
        m_PageSetup.put(psKey, poPageSetup);
    }

    public void removePageSetup(PageSetup poPageSetup)
    {
        // string key based collection
        String psKey;

        // Removal goes by the current name. If the setup was renamed after being added, its old
        // entry stays in the map.
        psKey = poPageSetup.getName();
        m_PageSetup.remove(psKey);
    }

    public PageSetup getPageSetup(String psKey)
    {
        return m_PageSetup.get(psKey);
    }


    // pageSetup Map
    public Iterator<PageSetup> getPageSetupIterator()
    {
        // HashMap iteration order is unspecified, so page setups, and likewise parameters, come
        // out in no fixed order.
        return m_PageSetup.values().iterator();
    }

    public int getPageSetupCount()
    {
        return m_PageSetup.size();
    }

    public Map<String,PageSetup> getPageSetupMap()
    {
        // Returns the live map, so changes made through it change this report. The map and list
        // setters likewise keep the given object rather than a copy.
        return m_PageSetup;
    }

    public void setPageSetupMap(Map<String,PageSetup> poPageSetup)
    {
        m_PageSetup = poPageSetup;
    }

    //
    // parameter
    //
    public void addParameter(Parameter poParameter)
    {
        // string key based collection
        String psKey;

        // Parameters are keyed by getKey, so adding one whose key is already present replaces the
        // earlier parameter.
        psKey = poParameter.getKey();
        m_Parameter.put(psKey, poParameter);
    }

    public void removeParameter(Parameter poParameter)
    {
        // string key based collection
        String psKey;

        // Removal goes by the current key. An entry added under a different key is left in place.
        psKey = poParameter.getKey();
        m_Parameter.remove(psKey);
    }

    public Parameter getParameter(String psKey)
    {
        return m_Parameter.get(psKey);
    }


    // parameter Map
    public Iterator<Parameter> getParameterIterator()
    {
        return m_Parameter.values().iterator();
    }

    public int getParameterCount()
    {
        return m_Parameter.size();
    }

    public Map<String,Parameter> getParameterMap()
    {
        return m_Parameter;
    }

    public void setParameterMap(Map<String,Parameter> poParameter)
    {
        m_Parameter = poParameter;
    }

    //
    // pageSequence
    //

    /**
     * Adds the specified PageSequence bean to the LogicalReport.
     */
    public void addPageSequence(PageSequence poPageSequence)
    {
        m_PageSequence.add(poPageSequence);
    }

    public void addPageSequence(int pnIndex, PageSequence poPageSequence)
    {
        m_PageSequence.add(pnIndex, poPageSequence);
    }
    
    public void addAllPageSequences(Collection<PageSequence> poCollection)
    {
        m_PageSequence.addAll(poCollection);
    }
    
    public int indexOfPageSequence(PageSequence poPageSequence)
    {
        return m_PageSequence.indexOf(poPageSequence);
    }
    
    /**
     * Removes the specified PageSequence bean from the LogicalReport.
     */
    public void removePageSequence(PageSequence poPageSequence)
    {
        m_PageSequence.remove(poPageSequence);
    }

    public void removeAllPageSequences(Collection poCollection)
    {
        m_PageSequence.removeAll(poCollection);
    }

    /**
     * Removes all the PageSequence beans in the LogicalReport.
     */
    public void removeAllPageSequences()
    {
        m_PageSequence.clear();
    }

    public PageSequence getPageSequence(int pnIndex)
    {
        return m_PageSequence.get(pnIndex);
    }
    
    public int getPageSequenceCount()
    {
        return m_PageSequence.size();
    }
    
    /**
     * Provides an iterator that iterates through all the PageSequence beans 
     * in the LogicalReport.
     */
    public Iterator<PageSequence> getPageSequenceIterator()
    {
        return m_PageSequence.iterator();
    }
    
    public List<PageSequence> getPageSequenceList()
    {
        return m_PageSequence;
    }
    
    public void setPageSequenceList(List<PageSequence> poCollection)
    {
        m_PageSequence = poCollection;
    }

    /**
     * Returns the value of attribute Phase.
     */
    public String getPhase()
    {
        return m_Phase;
    }

    /**
     * Sets the value of attribute Phase.
     */
    public void setPhase(String psPhase)
    {
        m_Phase = psPhase;
    }

    /**
     * Returns the value of attribute Caption.
     */
    public String getCaption()
    {
        return m_Caption;
    }

    /**
     * Sets the value of attribute Caption.
     */
    public void setCaption(String psCaption)
    {
        m_Caption = psCaption;
    }

    /**
     * Returns the value of attribute ModelName.
     */
    public String getModelName()
    {
        return m_ModelName;
    }

    /**
     * Sets the value of attribute ModelName.
     */
    public void setModelName(String psModelName)
    {
        m_ModelName = psModelName;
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

    /**
     * Returns the value of attribute Locale.
     */
    public Locale getLocale()
    {
        return m_Locale;
    }

    /**
     * Sets the value of attribute Locale.
     */
    public void setLocale(Locale poLocale)
    {
        m_Locale = poLocale;
    }

    /**
     * Returns the value of attribute RecordSource.
     */
    public String getRecordSource()
    {
        return m_RecordSource;
    }

    /**
     * Sets the value of attribute RecordSource.
     */
    public void setRecordSource(String psRecordSource)
    {
        m_RecordSource = psRecordSource;
    }

    /**
     * Returns the value of attribute PageHeaderFlags.
     */
    public String getPageHeaderFlags()
    {
        return m_PageHeaderFlags;
    }

    /**
     * Sets the value of attribute PageHeaderFlags.
     */
    public void setPageHeaderFlags(String psPageHeaderFlags)
    {
        m_PageHeaderFlags = psPageHeaderFlags;
    }

    /**
     * Returns the value of attribute PageFooterFlags.
     */
    public String getPageFooterFlags()
    {
        return m_PageFooterFlags;
    }

    /**
     * Sets the value of attribute PageFooterFlags.
     */
    public void setPageFooterFlags(String psPageFooterFlags)
    {
        m_PageFooterFlags = psPageFooterFlags;
    }

    /**
     * Returns the value of attribute Width.
     */
    public int getWidth()
    {
        return m_Width;
    }

    /**
     * Sets the value of attribute Width.
     */
    public void setWidth(int pnWidth)
    {
        m_Width = pnWidth;
    }

    /**
     * Returns the value of attribute RecordCount.
     */
    public int getRecordCount()
    {
        return m_RecordCount;
    }

    /**
     * Sets the value of attribute RecordCount.
     */
    public void setRecordCount(int pnRecordCount)
    {
        m_RecordCount = pnRecordCount;
    }

    /**
     * Returns the value of attribute base.
     */
    public String getXmlBase()
    {
        return m_XmlBase;
    }

    /**
     * Sets the value of attribute base.
     */
    public void setXmlBase(String psXmlBase)
    {
        m_XmlBase = psXmlBase;
    }

    // Attributes
    /**
     * Data member for the value of attribute Phase.
     */
    protected String m_Phase;

    /**
     * Data member for the value of attribute Caption.
     */
    protected String m_Caption;

    /**
     * Data member for the value of attribute ModelName.
     */
    protected String m_ModelName;

    /**
     * Data member for the value of attribute Name.
     */
    protected String m_Name;

    /**
     * Data member for the value of attribute Locale.
     */
    protected Locale m_Locale;

    /**
     * Data member for the value of attribute RecordSource.
     */
    protected String m_RecordSource;

    /**
     * Data member for the value of attribute PageHeaderFlags.
     */
    protected String m_PageHeaderFlags;

    /**
     * Data member for the value of attribute PageFooterFlags.
     */
    protected String m_PageFooterFlags;

    /**
     * Data member for the value of attribute Width.
     */
    protected int m_Width;

    /**
     * Data member for the value of attribute RecordCount.
     */
    protected int m_RecordCount;

    /**
     * Data member for the value of attribute base.
     */
    protected String m_XmlBase;

    // Sub-Elements
    /**
     * Data member for the value of sub-element pageSetup.
     */
    protected Map<String,PageSetup> m_PageSetup = new HashMap<String,PageSetup>();

    /**
     * Data member for the value of sub-element parameter.
     */
    protected Map<String,Parameter> m_Parameter = new HashMap<String,Parameter>();

    /**
     * Data member for the value of sub-element pageSequence.
     */
    protected List<PageSequence> m_PageSequence = new ArrayList<PageSequence>();

    
    ///////////////////////////////////////////////////////////////////////////
    
    /**
     * Creates a deep copy of this report.
     */
    public LogicalReport deepCopy()
    {
        LogicalReport loCopy;

        // This always builds a plain LogicalReport, whatever the runtime class of this object.
        loCopy = new LogicalReport();

        this.copyInto(loCopy);

        return loCopy;
    }

    /**
     * Copy attributes and sub-element into the specified element.
     */
    protected void copyInto(LogicalReport poCopy)
    {
        // attributes
        poCopy.m_Phase = m_Phase;
        // String and Locale values are immutable, so sharing them does not tie the two reports
        // together.
        poCopy.m_Caption = m_Caption;
        poCopy.m_ModelName = m_ModelName;
        poCopy.m_Name = m_Name;
        poCopy.m_Locale = m_Locale;
        poCopy.m_RecordSource = m_RecordSource;
        poCopy.m_PageHeaderFlags = m_PageHeaderFlags;
        poCopy.m_PageFooterFlags = m_PageFooterFlags;
        poCopy.m_Width = m_Width;
        poCopy.m_RecordCount = m_RecordCount;
        poCopy.m_XmlBase = m_XmlBase;

        // sub-elements

        poCopy.m_PageSetup = new HashMap<String,PageSetup>();
        // Each child is deep-copied and then added through addPageSetup. The key in the copy
        // therefore comes from the copied setup's own name, not from this map's key.
        Iterator<Map.Entry<String,PageSetup>> loIt;
        PageSetup loChild;

        loIt = m_PageSetup.entrySet().iterator();
        while (loIt.hasNext())
        {
            loChild = loIt.next().getValue();
            poCopy.addPageSetup(loChild.deepCopy());
        }

        // The new maps and list replace whatever collections the copy held before.
        poCopy.m_Parameter = new HashMap<String,Parameter>();
        Iterator<Map.Entry<String,Parameter>> loIt2;
        Parameter loChild2;

        loIt2 = m_Parameter.entrySet().iterator();
        while (loIt2.hasNext())
        {
            loChild2 = loIt2.next().getValue();
            poCopy.addParameter(loChild2.deepCopy());
        }

        // Page sequences are copied from first to last, so their order is kept.
        poCopy.m_PageSequence = new ArrayList<PageSequence>();
        PageSequence loChild3;

        for (Iterator<PageSequence> loIt3 = m_PageSequence.iterator(); loIt3.hasNext(); )
        {
            loChild3 = loIt3.next();
            poCopy.addPageSequence(loChild3.deepCopy());
        }
    }
}
