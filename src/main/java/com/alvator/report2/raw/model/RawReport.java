/*
 * Holds the root of a report model: ordered lists of page setups, parameters, data sources,
 * stylesheet references, sections and sequence steps, a name-keyed style map, a MIME-keyed
 * render-details map, and three script properties. loaded() and dispose() pass their lifecycle
 * calls down to every child, and copyAttrs() writes the report's scalar settings onto a JDOM
 * element. Most collection mutators report changes to ChangeListeners through notifyChanged(). The
 * separate dirty flag is raised by the rename methods and setParameter() and reported to
 * IDirtyState listeners. The report also answers resource lookups: files relative to its
 * FileObject, parameter values as properties, and URLs joined to m_RepositoryBase.
 */
package com.alvator.report2.raw.model;

import com.alvator.arch.IAdaptable;
import com.alvator.arch.ICachedFile;
import com.alvator.arch.IDirtyState;
import com.alvator.arch.ISecurity;
import com.alvator.arch.StringUtil;
import com.alvator.i18n.Name;
import org.jdom.Element;
import com.alvator.property.Property;
import com.alvator.property.PropertyImplementor;
import com.alvator.property.PropertyType;
import com.alvator.report2.raw.CacheBuilder;
import com.alvator.sax.BeanUtil;
import com.alvator.sax.ChangeListener;
import com.alvator.sax.ChangeNotifier;
import com.alvator.sax.IBean;
import com.alvator.v2.repository.FileObject;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;

/**
* A RawReport is the root of a raw report object model.
*/
public class RawReport
    extends StyledElement
    implements
    IBean,
    PropertyImplementor,
    ChangeNotifier,
    IAdaptable,
    IDirtyState,
    ICachedFile,
    IResourceProvider
{
    /**
     * Starts with an empty Security object, so getSecurity() and getAdapter(ISecurity.class)
     * return a value even for a report built in code rather than loaded. Metadata and the three
     * scripts start out null.
     */
    public RawReport()
    {
        m_Security = new Security();
    }

    /**
    * Get is hidden (for document mapping)
    * @return hidden
    */
    public static boolean isHidden (String name)
    {
        return false;
    }

/***********************************
*      Document Mapping Info
 ***********************************/
    public String getTagName()
    {
        return "report";
    }

    /**
     * Runs after the element tree has been read. The superclass hook runs first, then the five
     * single children (each skipped when null), then every element of each list and map in field
     * order. The collections are not null-checked here, so this must not be called after
     * dispose(), which sets them to null.
     */
    public void loaded()
    {
        super .loaded();
        if (m_Metadata != null )
        {
            m_Metadata.loaded();
        }
        if (m_Security != null )
        {
            m_Security.loaded();
        }
        if (m_FunctionDefinitions != null )
        {
            m_FunctionDefinitions.loaded();
        }
        if (m_OnRenderBegin != null )
        {
            m_OnRenderBegin.loaded();
        }
        if (m_OnRenderEnd != null )
        {
            m_OnRenderEnd.loaded();
        }
        for (Iterator i = m_PageSetup.iterator(); i.hasNext(); )
        {
            IBean e = (IBean) i.next() ;
            e.loaded();
        }
        for (Iterator i = m_Parameter.iterator(); i.hasNext(); )
        {
            IBean e = (IBean) i.next() ;
            e.loaded();
        }
        for (Iterator i = m_DataSource.iterator(); i.hasNext(); )
        {
            IBean e = (IBean) i.next() ;
            e.loaded();
        }
        for (Iterator i = m_Style.values().iterator(); i.hasNext(); )
        {
            IBean e = (IBean) i.next() ;
            e.loaded();
        }
        for (Iterator i = m_Stylesheet.iterator(); i.hasNext(); )
        {
            IBean e = (IBean) i.next() ;
            e.loaded();
        }
        for (Iterator i = m_Section.iterator(); i.hasNext(); )
        {
            IBean e = (IBean) i.next() ;
            e.loaded();
        }
        for (Iterator i = m_SequenceStep.iterator(); i.hasNext(); )
        {
            IBean e = (IBean) i.next() ;
            e.loaded();
        }
        for (Iterator i = m_RenderDetails.values().iterator(); i.hasNext(); )
        {
            IBean e = (IBean) i.next() ;
            e.loaded();
        }
    }
    public void dispose()
    {
        // Each single child is disposed and then its field is nulled. After this the report holds
        // no children, and collection accessors such as getSectionIterator() will fail on the null
        // fields.
        if (m_Metadata != null )
        {
            if (m_Metadata != null )
            {
                m_Metadata.dispose();
            }
            m_Metadata = null ;
        }
        if (m_Security != null )
        {
            if (m_Security != null )
            {
                m_Security.dispose();
            }
            m_Security = null ;
        }
        if (m_FunctionDefinitions != null )
        {
            if (m_FunctionDefinitions != null )
            {
                m_FunctionDefinitions.dispose();
            }
            m_FunctionDefinitions = null ;
        }
        if (m_OnRenderBegin != null )
        {
            if (m_OnRenderBegin != null )
            {
                m_OnRenderBegin.dispose();
            }
            m_OnRenderBegin = null ;
        }
        if (m_OnRenderEnd != null )
        {
            if (m_OnRenderEnd != null )
            {
                m_OnRenderEnd.dispose();
            }
            m_OnRenderEnd = null ;
        }
        // Children are disposed before the reference is dropped. Each collection field is nulled
        // even if it was already null.
        if (m_PageSetup != null )
        {
            for (Iterator i = m_PageSetup.iterator() ; i.hasNext() ;) {
                IBean e = (IBean) i.next() ;
                e.dispose();
            }
        }
        m_PageSetup = null ;
        if (m_Parameter != null )
        {
            for (Iterator i = m_Parameter.iterator() ; i.hasNext() ;) {
                IBean e = (IBean) i.next() ;
                e.dispose();
            }
        }
        m_Parameter = null ;
        if (m_DataSource != null )
        {
            for (Iterator i = m_DataSource.iterator() ; i.hasNext() ;) {
                IBean e = (IBean) i.next() ;
                e.dispose();
            }
        }
        m_DataSource = null ;
        if (m_Style != null )
        {
            for (Iterator i = m_Style.values().iterator() ; i.hasNext() ;) {
                IBean e = (IBean) i.next() ;
                e.dispose();
            }
        }
        m_Style = null ;
        if (m_Stylesheet != null )
        {
            for (Iterator i = m_Stylesheet.iterator() ; i.hasNext() ;) {
                IBean e = (IBean) i.next() ;
                e.dispose();
            }
        }
        m_Stylesheet = null ;
        if (m_Section != null )
        {
            for (Iterator i = m_Section.iterator() ; i.hasNext() ;) {
                IBean e = (IBean) i.next() ;
                e.dispose();
            }
        }
        m_Section = null ;
        if (m_SequenceStep != null )
        {
            for (Iterator i = m_SequenceStep.iterator() ; i.hasNext() ;) {
                IBean e = (IBean) i.next() ;
                e.dispose();
            }
        }
        m_SequenceStep = null ;
        if (m_RenderDetails != null )
        {
            for (Iterator i = m_RenderDetails.values().iterator() ; i.hasNext() ;) {
                IBean e = (IBean) i.next() ;
                e.dispose();
            }
        }
        m_RenderDetails = null ;
    }
    /**
     * Writes the scalar settings as attributes of the element. Booleans become "Yes" or "No", and
     * grid-x and grid-y are written as decimal integers. A null locale, repository base or
     * description leaves its attribute out, while every boolean and grid attribute is always
     * written. The superclass attributes are added last.
     */
    public void copyAttrs(Element e)
    {
        if (m_Locale != null )
        {
            e.setAttribute("locale", m_Locale.toString() );
        }
        {
            e.setAttribute("keep-page-count", (m_KeepPageCount? "Yes": "No"));
        }
        {
            e.setAttribute("cache-all-properties", (m_CacheAllProperties? "Yes": "No"));
        }
        if (m_RepositoryBase != null )
        {
            e.setAttribute("repository-base", m_RepositoryBase);
        }
        {
            e.setAttribute("grid-enabled", (m_GridEnabled? "Yes": "No"));
        }
        {
            e.setAttribute("grid-visible", (m_GridVisible? "Yes": "No"));
        }
        {
            e.setAttribute("grid-x", Integer .toString(m_GridX) );
        }
        {
            e.setAttribute("grid-y", Integer .toString(m_GridY) );
        }
        if (m_Description != null )
        {
            e.setAttribute("description", m_Description);
        }
        {
            e.setAttribute("disable-csv-auto-wrap", (m_DisableCSVAutoWrap? "Yes": "No"));
        }
        {
            e.setAttribute("disable-excel-auto-wrap", (m_DisableExcelAutoWrap? "Yes": "No"));
        }
        super .copyAttrs(e);
    }
    /**
     * Copies only the scalar fields onto the object made by the superclass; children and
     * collections are not touched here. m_ResourceProvider is copied as a reference, so when it
     * still holds its default value (the source report itself), the copy resolves resources
     * through the source report.
     */
    public Object shallowCopy()
            throws InstantiationException, IllegalAccessException
    {
        RawReport c = (RawReport)super .shallowCopy();
        c.m_ResourceProvider = this .m_ResourceProvider;
        c.m_Locale = this .m_Locale;
        c.m_KeepPageCount = this .m_KeepPageCount;
        c.m_CacheAllProperties = this .m_CacheAllProperties;
        c.m_RepositoryBase = this .m_RepositoryBase;
        c.m_GridEnabled = this .m_GridEnabled;
        c.m_GridVisible = this .m_GridVisible;
        c.m_GridX = this .m_GridX;
        c.m_GridY = this .m_GridY;
        c.m_Description = this .m_Description;
        c.m_DisableCSVAutoWrap = this .m_DisableCSVAutoWrap;
        c.m_DisableExcelAutoWrap = this .m_DisableExcelAutoWrap;
        return c;
    }
/***********************************
*      IAdaptable Implementation
 ***********************************/
	public <T> T getAdapter (Class<T> iface) {
		// Maps the requested interface to a delegate. Resource lookups go to m_ResourceProvider,
		// which is this report unless replaced, and security goes to m_Security. IAdaptable and
		// IDirtyState are answered by the report itself, and any other interface yields null.
		if (iface == IResourceProvider.class)
			return iface.cast (m_ResourceProvider);
		else if (iface == ISecurity.class)
			return iface.cast (m_Security);
		else if (iface == IAdaptable.class)
			return iface.cast (this);
		else if (iface == IDirtyState.class)
			return iface.cast (this);
		return null;
	}
/***********************************
*      ICachedFile Implementation
 ***********************************/
	/**
	 * Tells us whether the RawReport is up-to-date with respect to the underlying FileObject.
	 */
	public boolean isUpToDate () {
		// Compares the file's current timestamp with the one recorded by setFileObject().
		// setFileObject() must have been called first, because m_FileObject is dereferenced
		// without a null check.
		return m_LastModified == m_FileObject.lastModified();
	}
	
	/**
	 * Records the file's timestamp at this moment, so isUpToDate() stays true until the file is
	 * modified after this call. A null fileObject fails on the timestamp read.
	 */
	public void setFileObject (FileObject fileObject) {
		m_FileObject = fileObject;
		m_LastModified = m_FileObject.lastModified();
	}
	public FileObject getFileObject () {
		return m_FileObject;
	}
/***********************************
*      IDirtyState Implementation
 ***********************************/
	/**
	 * Tells us whether this object has pending changes that have yet to be saved.
	 */
	public boolean isDirty() {
		return m_IsDirty;
	}

	/**
	 * The dirty state can be cleared or set.
	 */
	public void setDirty (boolean dirty) {
		// Listeners hear only real transitions. For example, calling setDirty(true) twice fires
		// once, and a following setDirty(false) fires once more.
		if (m_IsDirty != dirty) {
			m_IsDirty = dirty;
			for (IDirtyState.Listener listener : m_DirtyListeners)
				listener.dirtyStateChanged (this);
			
		}
	}
	
	public void addDirtyListener (IDirtyState.Listener l) {
		m_DirtyListeners.add (l);
	}
	
	public void removeDirtyListener (IDirtyState.Listener l) {
		m_DirtyListeners.remove (l);
	}
	
	/**
	 * Plain list, so a listener added twice is notified twice per transition, and remove() takes
	 * out one occurrence.
	 */
	private List<IDirtyState.Listener> m_DirtyListeners = new ArrayList<IDirtyState.Listener> ();
	
	/** The last modified timestamp when this copy was fetched */
	private long m_LastModified;

	/** The FileObject used to load this RawReport */
	private FileObject m_FileObject;

	/** Set when we make changes to this object */
	private boolean m_IsDirty;

    /** A map of style alias to style names from legacy reports */
    private Map<String, String> m_AliasMap ;

    /**
     * Report metadata
     */
    protected Metadata m_Metadata;

    /**
     * Report level security settings
     */
    protected Security m_Security;

    /**
     * Global functions
     */
    protected Script m_FunctionDefinitions;

    /**
     * Executed before rendering begins.
     */
    protected Script m_OnRenderBegin;

    /**
     * Executed after rendering ends.
     */
    protected Script m_OnRenderEnd;

/***********************************
*      Direct access
 ***********************************/
    public IStyledElement getParentStyledElement()
    {
        // The report is the top of the styled-element chain, so it has no parent to inherit styles
        // from.
        return null ;
    }

    public String getName()
    {
        // Derives the display name from the backing file, so a FileObject must be set. For
        // example, "Sales.rml" becomes "Sales" after 4 characters, the length of ".rml", are cut;
        // "Sales.xml" is returned unchanged.
        String name = m_FileObject.getName() ;
        if (name.endsWith(".rml"))
        {
            name = name.substring(0, name.length() - 4);
        }
        return name ;
    }

    /**
     * Returns all Style names, along with a blank name.
     */
    public String [] getStyleNames()
    {
        // The array has one extra slot for the blank entry at index 0, and the loop fills slots 1
        // to getStyleCount() through the pre-increment. The sort keeps the blank first, since ""
        // orders before any non-empty name. For example, styles "b" and "a" give ["", "a", "b"].
        String [] names = new String [getStyleCount() + 1] ;
        int i = 0 ;
        names[i] = "" ;
        for (Iterator j = getStyleIterator(); j.hasNext() ;)
        {
            Style style = (Style)j.next();
            names[++i] = style.getName() ;
        }
        Arrays.sort( names );
        return names ;
    }

    /**
     * Renames the specified PageSetup, updating all referencing Sections.
     */
    public void renamePageSetup( final String oldName, final String newName )
    {
        // Only sections whose page-setup reference equals oldName are retargeted. The PageSetup
        // object itself is not renamed here, and the report is marked dirty even when no section
        // matched.
        for (Iterator i = getSectionIterator(); i.hasNext();)
        {
            Section section = (Section) i.next();
            if (oldName.equals(section.getPageSetup()))
            {
                section.setPageSetup(newName);
            }
        }
        setDirty( true );
    }

    /**
     * Renames the specified DataSource, updating all referencing Sections.
     */
    public void renameDataSource( final String oldName, final String newName )
    {
        // Same pattern as renamePageSetup: sections referring to oldName are pointed at newName,
        // and the DataSource keeps whatever name it has.
        for (Iterator i = getSectionIterator(); i.hasNext();)
        {
            Section section = (Section) i.next();
            if (oldName.equals(section.getDataSource()))
            {
                section.setDataSource(newName);
            }
        }
        setDirty( true );
    }

    /**
     * Renames the specified Section, updating all referencing sequence steps and Sections.
     */
    public void renameSection( final String oldName, final String newName )
    {
        // Sequence steps are checked first. Only SectionInvocation steps carry section references,
        // so other step types are skipped.
        for (Iterator seqSteps = getSequenceStepIterator(); seqSteps.hasNext();)
        {
            ISequenceStep i = (ISequenceStep) seqSteps.next();
            if (i instanceof SectionInvocation)
            {
                ((SectionInvocation) i).renameSection(oldName, newName);
            }
        }
        // Every section is asked to rename too, since sections may refer to other sections by
        // name.
        for (Iterator i = getSectionIterator(); i.hasNext();)
        {
            ((Section) i.next()).renameSection(oldName, newName);
        }
        setDirty( true );
    }

    /**
     * Renames the specified Style, updating all referencing Styles.
     */
    public void renameStyle( final String oldName, final String newName )
    {
        // Only the base-style links of other styles are updated. The style map is keyed by name
        // and is not re-keyed here, so an entry stays under its old key.
        for (Iterator i = getStyleIterator(); i.hasNext();)
        {
            Style style = (Style) i.next();
            if (oldName.equals(style.getBaseName()))
            {
                style.setBaseName(newName);
            }
        }
        setDirty( true );
    }

/***********************************
*      IProperty Implementation
 ***********************************/
    public DataSource getDataSource(final String name)
    {
        // A null name finds nothing rather than matching a data source whose name is null.
        // Otherwise the first data source in list order with an equal name wins.
        if (name == null)
        {
            return null ;
        }
        for (Iterator i = getDataSourceIterator(); i.hasNext();)
        {
            DataSource o = (DataSource) i.next();
            if (name.equals(o.getName()))
            {
                return o ;
            }
        }
        return null ;
    }

    public Section getSection(final String name)
    {
        if (name == null)
        {
            return null ;
        }
        // Linear search in list order; with duplicate names the earliest section is returned.
        for (Iterator i = getSectionIterator(); i.hasNext();)
        {
            Section o = (Section) i.next();
            if (name.equals(o.getName()))
            {
                return o ;
            }
        }
        return null ;
    }

    public PageSetup getPageSetup(final String name)
    {
        // First page setup in list order whose name equals the argument; null when none matches.
        for (Iterator i = getPageSetupIterator(); i.hasNext();)
        {
            PageSetup o = (PageSetup) i.next();
            if (o.getName().equals(name))
            {
                return o ;
            }
        }
        return null ;
    }

    public Parameter getParameter(final String key)
    {
        // Only enabled parameters can match, so a disabled parameter with the requested key is
        // invisible here and to every caller that uses this lookup.
        for (Iterator i = getParameterIterator(); i.hasNext();)
        {
            Parameter param = (Parameter) i.next();
            if (param.getKey().equals(key) && param.isEnabled())
            {
                return param ;
            }
        }
        return null ;
    }

    public void setParameter(final String key, final String value)
    {
        // Because getParameter() skips disabled entries, a disabled parameter with this key is
        // left in place and a new enabled one is appended. Unlike addParameter(), this path marks
        // the report dirty.
        Parameter param = getParameter( key );
        if (param == null)
        {
            param = new Parameter(key, value);
            param.setEnabled(Boolean.TRUE);
            m_Parameter.add( param );
        }
        else
        {
            param.setValue(value);
        }
        setDirty( true );
    }

    /**
     * Uses the table's own key set, so keys that exist only in a Properties defaults table are not
     * applied, while getProperty() would still see defaults for keys that are present.
     * setParameter() runs once per key, so the dirty flag is set when there is at least one key.
     */
    public void setParameters(final Properties properties)
    {
        for (Iterator i = properties.keySet().iterator(); i.hasNext();)
        {
            String key = (String) i.next();
            setParameter(key, properties.getProperty(key));
        }
    }

    /**
     * Returns the value of the first enabled parameter with this key, or null when there is none.
     */
    public String getParameterValue(final String key)
    {
        Parameter param = getParameter( key );
        if (param != null && param.isEnabled())
        {
            return param.getValue() ;
        }
        return null ;
    }

/***********************************
*      IResourceProvider Implementation
 ***********************************/
    public FileObject getFile(String path)
    {
        // Paths are resolved against the report's own file through findJ(). Both "no backing file"
        // and "not found" give null, so callers cannot tell the two cases apart.
        if(m_FileObject != null){
            try {
                return m_FileObject.findJ(path);
            } catch (FileNotFoundException e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Resource properties come from the report's parameters, so this gives the same answer as
     * getParameterValue() for the same name.
     */
    public String getProperty(String name)
    {
        Parameter param = getParameter( name );
        if (param != null && param.isEnabled())
        {
            return param.getValue() ;
        }
        return null ;
    }

    /**
     * Only plain relative paths are rewritten, by simple string concatenation, so the base must
     * carry its own trailing separator. For example, base "reports/" and "logo.png" give
     * "reports/logo.png". A path containing ':' or starting with '/', an empty path, or an empty
     * base is returned unchanged.
     */
    public String resolveRepositoryURL(String url)
    {
        // Exclude empty URLs
        if (StringUtil.isEmpty(url))
        {
            return url ;
        }
        // Exclude absolute URLs
        if (url.indexOf(':') >= 0)
        {
            return url ;
        }
        // Exclude personal urls
        if (url.startsWith("/"))
        {
            return url ;
        }
        // Exclude reports with no base
        if (StringUtil.isEmpty(this.m_RepositoryBase))
        {
            return url ;
        }
        // Attempt to transform
        return this.m_RepositoryBase + url ;
    }
    
    /**
     * Inverse of resolveRepositoryURL() for URLs under the base. For example, base "reports/" and
     * "reports/img/a.png" give "img/a.png". Anything not starting with the base comes back as
     * given.
     */
    public String getRelativeRepositoryURL (String url)
    {
    	if (StringUtil.isEmpty (m_RepositoryBase))
    		return url;
    	
    	if (url.startsWith (m_RepositoryBase))
    		return url.substring (m_RepositoryBase.length ());
    	return url;
    }

/***********************************
*      Other
 ***********************************/

    /**
     * Renders all Properties into CacheMaps.
     */
    public void cacheAllProperties()
    {
        // Hands the whole report to CacheBuilder, which does the work; this method adds nothing of
        // its own.
        CacheBuilder.build( this );
    }

    /** 
     * @return the alias map of style alias to style names from legacy reports 
     */
    public Map<String, String> getAliasMap ()
    {
        return m_AliasMap;
    }

    /**
     * @param aliasMap the alias map of style alias to style names from legacy reports 
     */
    public void setAliasMap (Map<String, String> aliasMap)
    {
        m_AliasMap = aliasMap;
    }

    /**
     * Returns the report metadata.
     * @return the metadata
     */
    public Metadata getMetadata ()
    {
        return m_Metadata;
    }

    /**
     * Sets the report metadata.
     * @param metadata  the metadata to set
     */
    public void setMetadata (Metadata metadata)
    {
        m_Metadata = metadata;
    }

    /**
     * Returns the report level security settings.
     * @return the security
     */
    public Security getSecurity ()
    {
        return m_Security;
    }

    /**
     * Sets the report level security settings.
     * @param security  the security to set
     */
    public void setSecurity (Security security)
    {
        m_Security = security;
    }
/***********************************
*      Arrays
 ***********************************/
    public void addPageSetup(PageSetup value)
    {
        // Every PageSetup mutator ends with notifyChanged("RawReport.PageSetup"), so listeners
        // learn that the list changed but not which element changed. None of them sets the dirty
        // flag.
        m_PageSetup.add(value);
        notifyChanged( "RawReport.PageSetup" );
    }
    public void addPageSetup(int index, PageSetup value)
    {
        m_PageSetup.add(index, value);
        notifyChanged( "RawReport.PageSetup" );
    }
    public void addAllPageSetups(Collection<PageSetup> values)
    {
        m_PageSetup.addAll(values);
        notifyChanged( "RawReport.PageSetup" );
    }
    public int indexOfPageSetup( PageSetup value )
    {
        return m_PageSetup.indexOf(value);
    }
    public void removePageSetup( PageSetup value )
    {
        m_PageSetup.remove(value);
        notifyChanged( "RawReport.PageSetup" );
    }
    public void removeAllPageSetups( Collection values )
    {
        m_PageSetup.removeAll(values);
        notifyChanged( "RawReport.PageSetup" );
    }
    public void removeAllPageSetups( )
    {
        m_PageSetup.clear();
        notifyChanged( "RawReport.PageSetup" );
    }
    public PageSetup getPageSetup(int index)
    {
        return m_PageSetup.get(index);
    }
    public int getPageSetupCount()
    {
        return m_PageSetup.size();
    }
    public Iterator<PageSetup> getPageSetupIterator()
    {
        return m_PageSetup.iterator();
    }
    public List<PageSetup> getPageSetupList()
    {
        // Returns the live list, not a copy, so changes made through it bypass notifyChanged().
        return m_PageSetup;
    }
    public void setPageSetupList(List<PageSetup> value)
    {
        // Replaces the list object itself. The old list's elements are not disposed, and a null
        // list is accepted, which later fails in loaded() and in the lookup methods.
        m_PageSetup = value;
        notifyChanged( "RawReport.PageSetup" );
    }
    public void addParameter(Parameter value)
    {
        // Unlike the other collections, none of the parameter mutators call notifyChanged() or
        // setDirty(). Only setParameter() marks the report dirty.
        m_Parameter.add(value);
    }
    public void addParameter(int index, Parameter value)
    {
        m_Parameter.add(index, value);
    }
    public void addAllParameters(Collection<Parameter> values)
    {
        m_Parameter.addAll(values);
    }
    public int indexOfParameter( Parameter value )
    {
        return m_Parameter.indexOf(value);
    }
    public void removeParameter( Parameter value )
    {
        m_Parameter.remove(value);
    }
    public void removeAllParameters( Collection values )
    {
        m_Parameter.removeAll(values);
    }
    public void removeAllParameters( )
    {
        m_Parameter.clear();
    }
    public Parameter getParameter(int index)
    {
        return m_Parameter.get(index);
    }
    public int getParameterCount()
    {
        return m_Parameter.size();
    }
    public Iterator<Parameter> getParameterIterator()
    {
        return m_Parameter.iterator();
    }
    public List<Parameter> getParameterList()
    {
        return m_Parameter;
    }
    public void setParameterList(List<Parameter> value)
    {
        // Replaces the parameter list without notifying listeners.
        m_Parameter = value;
    }
    public void addDataSource(DataSource value)
    {
        // DataSource mutators fire "RawReport.DataSource" after each change.
        m_DataSource.add(value);
        notifyChanged( "RawReport.DataSource" );
    }
    public void addDataSource(int index, DataSource value)
    {
        m_DataSource.add(index, value);
        notifyChanged( "RawReport.DataSource" );
    }
    public void addAllDataSources(Collection<DataSource> values)
    {
        m_DataSource.addAll(values);
        notifyChanged( "RawReport.DataSource" );
    }
    public int indexOfDataSource( DataSource value )
    {
        return m_DataSource.indexOf(value);
    }
    public void removeDataSource( DataSource value )
    {
        m_DataSource.remove(value);
        notifyChanged( "RawReport.DataSource" );
    }
    public void removeAllDataSources( Collection values )
    {
        m_DataSource.removeAll(values);
        notifyChanged( "RawReport.DataSource" );
    }
    public void removeAllDataSources( )
    {
        m_DataSource.clear();
        notifyChanged( "RawReport.DataSource" );
    }
    public DataSource getDataSource(int index)
    {
        return m_DataSource.get(index);
    }
    public int getDataSourceCount()
    {
        return m_DataSource.size();
    }
    public Iterator<DataSource> getDataSourceIterator()
    {
        return m_DataSource.iterator();
    }
    public List<DataSource> getDataSourceList()
    {
        return m_DataSource;
    }
    public void setDataSourceList(List<DataSource> value)
    {
        m_DataSource = value;
        notifyChanged( "RawReport.DataSource" );
    }
    public void addStyle(Style value)
    {
        // The key is the style's name at the moment it is added, so a second style with the same
        // name replaces the first in the map. The style's parent is set to this report so it can
        // inherit through getParentStyledElement() chains.
        String key = value.getName() ;
        m_Style.put(key, value);
        value.setParent(this);
        notifyChanged( "RawReport.Style" );
    }
    public void removeStyle(Style value)
    {
        // Looks the entry up by the style's current name and clears its parent even when no entry
        // was found under that name.
        String key = value.getName() ;
        m_Style.remove(key);
        value.setParent(null);
        notifyChanged( "RawReport.Style" );
    }
    public Style getStyle(String key)
    {
        return m_Style.get(key);
    }
    public Iterator<Style> getStyleIterator()
    {
        // With the default TreeMap the styles come out in name order; a map installed by
        // setStyleMap() keeps its own order.
        return m_Style.values().iterator();
    }
    public int getStyleCount()
    {
        return m_Style.size();
    }
    public Map<String, Style> getStyleMap()
    {
        return m_Style;
    }
    public void setStyleMap(Map<String, Style> value)
    {
        // The installed map is used as given; the parents of its styles are not set here.
        m_Style = value;
        notifyChanged( "RawReport.Style" );
    }
    public void addStylesheet(StylesheetRef value)
    {
        // Stylesheet mutators fire "RawReport.Stylesheet" after each change.
        m_Stylesheet.add(value);
        notifyChanged( "RawReport.Stylesheet" );
    }
    public void addStylesheet(int index, StylesheetRef value)
    {
        m_Stylesheet.add(index, value);
        notifyChanged( "RawReport.Stylesheet" );
    }
    public void addAllStylesheets(Collection<StylesheetRef> values)
    {
        m_Stylesheet.addAll(values);
        notifyChanged( "RawReport.Stylesheet" );
    }
    public int indexOfStylesheet( StylesheetRef value )
    {
        return m_Stylesheet.indexOf(value);
    }
    public void removeStylesheet( StylesheetRef value )
    {
        m_Stylesheet.remove(value);
        notifyChanged( "RawReport.Stylesheet" );
    }
    public void removeAllStylesheets( Collection values )
    {
        m_Stylesheet.removeAll(values);
        notifyChanged( "RawReport.Stylesheet" );
    }
    public void removeAllStylesheets( )
    {
        m_Stylesheet.clear();
        notifyChanged( "RawReport.Stylesheet" );
    }
    public StylesheetRef getStylesheet(int index)
    {
        return m_Stylesheet.get(index);
    }
    public int getStylesheetCount()
    {
        return m_Stylesheet.size();
    }
    public Iterator<StylesheetRef> getStylesheetIterator()
    {
        return m_Stylesheet.iterator();
    }
    public List<StylesheetRef> getStylesheetList()
    {
        return m_Stylesheet;
    }
    public void setStylesheetList(List<StylesheetRef> value)
    {
        m_Stylesheet = value;
        notifyChanged( "RawReport.Stylesheet" );
    }
    public void addSection(Section value)
    {
        // Each section added through these methods gets a back-reference to this report, and
        // removal clears it. Sections put straight into the list from getSectionList() get no
        // back-reference.
        m_Section.add(value);
        value.setRawReport(this);
        notifyChanged( "RawReport.Section" );
    }
    public void addSection(int index, Section value)
    {
        m_Section.add(index, value);
        value.setRawReport(this);
        notifyChanged( "RawReport.Section" );
    }
    public void addAllSections(Collection<Section> values)
    {
        // The whole batch is added before the back-references are set, and one notification covers
        // all of them.
        m_Section.addAll(values);
        for (Section element : values)
        {
            element.setRawReport(this);
        }
        notifyChanged( "RawReport.Section" );
    }
    public int indexOfSection( Section value )
    {
        return m_Section.indexOf(value);
    }
    public void removeSection( Section value )
    {
        m_Section.remove(value);
        value.setRawReport(null);
        notifyChanged( "RawReport.Section" );
    }
    public void removeAllSections( Collection values )
    {
        // Back-references are cleared for every section in the argument, including any that were
        // not in this report's list.
        m_Section.removeAll(values);
        for (Iterator i = values.iterator(); i.hasNext(); )
        {
            Section e = (Section)i.next();
            e.setRawReport(null);
        }
        notifyChanged( "RawReport.Section" );
    }
    public void removeAllSections( )
    {
        // Back-references are cleared before the list is emptied, since the elements cannot be
        // reached after clear().
        for (Iterator i = m_Section.iterator(); i.hasNext(); )
        {
            Section e = (Section)i.next();
            e.setRawReport(null);
        }
        m_Section.clear();
        notifyChanged( "RawReport.Section" );
    }
    public Section getSection(int index)
    {
        return m_Section.get(index);
    }
    public int getSectionCount()
    {
        return m_Section.size();
    }
    public Iterator<Section> getSectionIterator()
    {
        return m_Section.iterator();
    }
    public List<Section> getSectionList()
    {
        return m_Section;
    }
    public void setSectionList(List<Section> value)
    {
        // Only the reference is swapped; the new sections' back-references are left as they are.
        m_Section = value;
        notifyChanged( "RawReport.Section" );
    }
    public void addSequenceStep(ISequenceStep value)
    {
        // Sequence-step mutators fire "RawReport.SequenceStep". Steps get no back-reference to the
        // report.
        m_SequenceStep.add(value);
        notifyChanged( "RawReport.SequenceStep" );
    }
    public void addSequenceStep(int index, ISequenceStep value)
    {
        m_SequenceStep.add(index, value);
        notifyChanged( "RawReport.SequenceStep" );
    }
    public void addAllSequenceSteps(Collection<ISequenceStep> values)
    {
        m_SequenceStep.addAll(values);
        notifyChanged( "RawReport.SequenceStep" );
    }
    public int indexOfSequenceStep( ISequenceStep value )
    {
        return m_SequenceStep.indexOf(value);
    }
    public void removeSequenceStep( ISequenceStep value )
    {
        m_SequenceStep.remove(value);
        notifyChanged( "RawReport.SequenceStep" );
    }
    public void removeAllSequenceSteps( Collection values )
    {
        m_SequenceStep.removeAll(values);
        notifyChanged( "RawReport.SequenceStep" );
    }
    public void removeAllSequenceSteps( )
    {
        m_SequenceStep.clear();
        notifyChanged( "RawReport.SequenceStep" );
    }
    public ISequenceStep getSequenceStep(int index)
    {
        return m_SequenceStep.get(index);
    }
    public int getSequenceStepCount()
    {
        return m_SequenceStep.size();
    }
    public Iterator<ISequenceStep> getSequenceStepIterator()
    {
        return m_SequenceStep.iterator();
    }
    public List<ISequenceStep> getSequenceStepList()
    {
        return m_SequenceStep;
    }
    public void setSequenceStepList(List<ISequenceStep> value)
    {
        m_SequenceStep = value;
        notifyChanged( "RawReport.SequenceStep" );
    }
    public void addRenderDetails(RenderDetails value)
    {
        // Render details are keyed by MIME type, so adding a second entry for the same type
        // replaces the first. No notification is sent.
        String key = value.getMimeType() ;
        m_RenderDetails.put(key, value);
    }
    public void removeRenderDetails(RenderDetails value)
    {
        // Removes whatever entry is stored under the value's MIME type, even if it is a different
        // object.
        String key = value.getMimeType() ;
        m_RenderDetails.remove(key);
    }
    public RenderDetails getRenderDetails(String key)
    {
        return m_RenderDetails.get(key);
    }
    public Iterator<RenderDetails> getRenderDetailsIterator()
    {
        return m_RenderDetails.values().iterator();
    }
    public int getRenderDetailsCount()
    {
        return m_RenderDetails.size();
    }
    public Map<String, RenderDetails> getRenderDetailsMap()
    {
        return m_RenderDetails;
    }
    public void setRenderDetailsMap(Map<String, RenderDetails> value)
    {
        m_RenderDetails = value;
    }
/***********************************
*      Simple accessors
 ***********************************/
    public IResourceProvider getResourceProvider()
    {
        return m_ResourceProvider ;
    }
    public void setResourceProvider( IResourceProvider resourceProvider )
    {
        m_ResourceProvider = resourceProvider ;
    }
    public Locale getLocale()
    {
        return m_Locale ;
    }
    public void setLocale( Locale locale )
    {
        m_Locale = locale ;
    }
    public boolean isKeepPageCount()
    {
        return m_KeepPageCount ;
    }
    public void setKeepPageCount( boolean keepPageCount )
    {
        m_KeepPageCount = keepPageCount ;
    }
    public boolean isCacheAllProperties()
    {
        return m_CacheAllProperties ;
    }
    public void setCacheAllProperties( boolean cacheAllProperties )
    {
        m_CacheAllProperties = cacheAllProperties ;
    }
    public String getRepositoryBase()
    {
        return m_RepositoryBase ;
    }
    public void setRepositoryBase( String repositoryBase )
    {
        m_RepositoryBase = repositoryBase ;
    }
    public boolean isGridEnabled()
    {
        return m_GridEnabled ;
    }
    public void setGridEnabled( boolean gridEnabled )
    {
        m_GridEnabled = gridEnabled ;
    }
    public boolean isGridVisible()
    {
        return m_GridVisible ;
    }
    public void setGridVisible( boolean gridVisible )
    {
        m_GridVisible = gridVisible ;
    }
    public int getGridX()
    {
        return m_GridX ;
    }
    public void setGridX( int gridX )
    {
        m_GridX = gridX ;
    }
    public int getGridY()
    {
        return m_GridY ;
    }
    public void setGridY( int gridY )
    {
        m_GridY = gridY ;
    }
    public String getDescription()
    {
        return m_Description ;
    }
    public void setDescription( String description )
    {
        m_Description = description ;
    }
    public boolean isDisableCSVAutoWrap()
    {
        return m_DisableCSVAutoWrap ;
    }
    public void setDisableCSVAutoWrap( boolean disableCSVAutoWrap )
    {
        m_DisableCSVAutoWrap = disableCSVAutoWrap ;
    }
    public boolean isDisableExcelAutoWrap()
    {
        return m_DisableExcelAutoWrap ;
    }
    public void setDisableExcelAutoWrap( boolean disableExcelAutoWrap )
    {
        m_DisableExcelAutoWrap = disableExcelAutoWrap ;
    }
/***********************************
*      Member fields
 ***********************************/
    protected List<PageSetup> m_PageSetup = new ArrayList<PageSetup> () ;
    /**
     * Collections start empty rather than null, so a newly built report can be iterated and added
     * to at once.
     */
    protected List<Parameter> m_Parameter = new ArrayList<Parameter> () ;
    protected List<DataSource> m_DataSource = new ArrayList<DataSource> () ;
    /**
     * TreeMap keeps style names sorted, which is the order getStyleIterator() yields by default.
     */
    protected Map<String, Style> m_Style = new TreeMap<String, Style> () ;
    protected List<StylesheetRef> m_Stylesheet = new ArrayList<StylesheetRef> () ;
    protected List<Section> m_Section = new ArrayList<Section> () ;
    protected List<ISequenceStep> m_SequenceStep = new ArrayList<ISequenceStep> () ;
    protected Map<String, RenderDetails> m_RenderDetails = new HashMap<String, RenderDetails> () ;
    /**
     * Defaults to the report itself, so getAdapter(IResourceProvider.class) returns this report
     * unless another provider is set. Marked transient so Java serialization does not write it.
     */
    protected transient IResourceProvider m_ResourceProvider = this ;
    protected Locale m_Locale;
    /**
     * The defaults are: page-count keeping, property caching and the grid are on; the grid is
     * hidden with a spacing of 100 in each direction; the description is empty; and both auto-wrap
     * switches are off.
     */
    protected boolean m_KeepPageCount = true;
    protected boolean m_CacheAllProperties = true;
    protected String m_RepositoryBase;
    protected boolean m_GridEnabled = true;
    protected boolean m_GridVisible = false;
    protected int m_GridX = 100;
    protected int m_GridY = 100;
    protected String m_Description = "";
    protected boolean m_DisableCSVAutoWrap;
    protected boolean m_DisableExcelAutoWrap;
/***********************************
*      ChangeNotifier Implementation
 ***********************************/
    private Set<ChangeListener> m_ChangeListeners;

    public void addChangeListener( ChangeListener listener )
    {
        // The set is created on first use and duplicates are ignored, so a listener added twice is
        // notified once.
        if (m_ChangeListeners == null )
        {
            m_ChangeListeners = new HashSet<ChangeListener>
                    () ;
        }
        m_ChangeListeners.add( listener );
    }
    public void removeChangeListener( ChangeListener listener )
    {
        // The listener set is created lazily, so there may be nothing to remove
        if (m_ChangeListeners == null )
        {
            return ;
        }
        m_ChangeListeners.remove( listener );
        // The set is dropped when it becomes empty, keeping notifyChanged() a single null check
        // for reports with no listeners.
        if (m_ChangeListeners.size() == 0)
        {
            m_ChangeListeners = null ;
        }
    }
    public void notifyChanged( String propName )
    {
        if (m_ChangeListeners != null )
        {
            // Listeners are called in HashSet order, which is unspecified. Each one receives this
            // report and the property name that changed.
            for (ChangeListener o : m_ChangeListeners) {
                o.beanChanged( this , propName );
            }
        }
    }
/***********************************
*      Property Implementation
 ***********************************/
    public void cacheProperties()
    {
        // Fills in the default for every property index, including superclass ones, whose local
        // value is null. For this class's own three indexes the default is null, so those stay
        // null.
        int count = getPropertyCount();
        for (int i = 0; i < count; i++)
        {
            if (getLocalPropertyValue( i ) == null)
            {
                setPropertyValue( i , getDefaultPropertyValue( i ) );
            }
        }
    }
    public Script getFunctionDefinitions()
    {
        if (m_FunctionDefinitions != null )
        {
            return m_FunctionDefinitions ;
        }
        // The index works out to m_IndexOffset, the first of this class's own indexes.
        // getDefaultPropertyValue() returns null for that index, so an unset script reads as null.
        return (Script)getDefaultPropertyValue( 1 +
                RawReport.m_IndexOffset - 1 );
    }
    public void setFunctionDefinitions( Script value )
    {
        m_FunctionDefinitions = value ;
    }
    public Script getOnRenderBegin()
    {
        if (m_OnRenderBegin != null )
        {
            return m_OnRenderBegin ;
        }
        // Works out to m_IndexOffset + 1, the slot for OnRenderBegin, whose default is also null.
        return (Script)getDefaultPropertyValue( 2 +
                RawReport.m_IndexOffset - 1 );
    }
    public void setOnRenderBegin( Script value )
    {
        // The script's tag name is set here so it is written as an on-render-begin element.
        // setPropertyValue() does the same for this slot.
        m_OnRenderBegin = value ;
        if (m_OnRenderBegin != null )
        {
            m_OnRenderBegin.setTagName( "on-render-begin" );
        }
    }
    public Script getOnRenderEnd()
    {
        if (m_OnRenderEnd != null )
        {
            return m_OnRenderEnd ;
        }
        // Works out to m_IndexOffset + 2, the slot for OnRenderEnd.
        return (Script)getDefaultPropertyValue( 3 +
                RawReport.m_IndexOffset - 1 );
    }
    public void setOnRenderEnd( Script value )
    {
        m_OnRenderEnd = value ;
        if (m_OnRenderEnd != null )
        {
            m_OnRenderEnd.setTagName( "on-render-end" );
        }
    }
    public void getPropertyNames( Set<Name> names )
    {
        // This class's own names are added first and the superclass adds its names to the same
        // set. Because it is a set, the order of the two steps does not matter.
        names.addAll( Arrays.asList( m_PropertyNames ) );
        super .getPropertyNames( names );
    }
    public int getPropertyCount()
    {
        // For example, if StyledElement reports 10 properties, this report has 13: indexes 10, 11
        // and 12 are FunctionDefinitions, OnRenderBegin and OnRenderEnd.
        return m_IndexOffset + m_PropertyNameStrings.length;
    }
    public static int getStaticPropertyCount()
    {
        return m_IndexOffset + m_PropertyNameStrings.length;
    }
    public int getPropertyIndex( String propertyName )
    {
        // Names are looked up among this class's own names first, and the local position is
        // shifted by the offset. For example, "RawReport.OnRenderEnd" is found at 2 and becomes
        // index 12 when the offset is 10. Unknown names go to the superclass.
        int index = BeanUtil.indexOf( propertyName , m_PropertyNameStrings );
        if (index < 0)
        {
            return super .getPropertyIndex( propertyName );
        }
        return index + m_IndexOffset;
    }
    public Property getProperty( Name name )
    {
        int index = BeanUtil.indexOf( name.getName() , m_PropertyNameStrings );
        if (index < 0)
        {
            return super .getProperty( name );
        }
        index += m_IndexOffset;
        // The Property is a handle pairing this report with the global index; it does not hold a
        // value.
        return new Property( this , index );
    }
    public Name getPropertyName( int index )
    {
        // Indexes below the offset belong to the superclass, and the rest are mapped back into
        // this class's arrays.
        if (index < m_IndexOffset)
        {
            return super .getPropertyName( index );
        }
        return m_PropertyNames[index - m_IndexOffset] ;
    }
    public PropertyType getPropertyType( int index )
    {
        if (index < m_IndexOffset)
        {
            return super .getPropertyType( index );
        }
        return m_PropertyTypes[index - m_IndexOffset] ;
    }
    public void setPropertyValue( int index , Object value )
    {
        if (index < m_IndexOffset)
        {
            super .setPropertyValue( index , value );
        }
        else
        {
            try
            {
                // The index is reduced in place, so error messages report the local position. For
                // example, global 13 with an offset of 10 is reported as 3. The
                // IllegalArgumentException from the default branch is caught below and wrapped in
                // a second one.
                switch ( index -= m_IndexOffset )
                {
                    case 0 : m_FunctionDefinitions = (Script)value ;
                        break;
                    case 1 :
                        m_OnRenderBegin = (Script)value ;
                        if (m_OnRenderBegin != null )
                        {
                            m_OnRenderBegin.setTagName( "on-render-begin" );
                        }
                        break;
                    case 2 :
                        m_OnRenderEnd = (Script)value ;
                        if (m_OnRenderEnd != null )
                        {
                            m_OnRenderEnd.setTagName( "on-render-end" );
                        }
                        break;
                    default :
                        throw new IllegalArgumentException(
                                "No such property index: " +
                                index +
                                " in " +
                                getClass() );
                }
            }
            catch (Exception ex)
            {
                // A value of the wrong type fails the Script cast and ends up here. The message
                // includes the value's runtime class.
                throw new IllegalArgumentException(
                        "Error setting " +
                        index +
                        " with " +
                        value +
                        "(" +
                        value.getClass() +
                        ") : " +
                        ex );
            }
        }
    }
    public Object getPropertyValue( Name name )
    {
        int index = BeanUtil.indexOf( name.getName() , m_PropertyNameStrings );
        if (index < 0)
        {
            return super .getPropertyValue( name );
        }
        // Goes back through the index-based lookup, so name and index access read the same state.
        return getPropertyValue( m_IndexOffset + index );
    }
    /**
     * Superclass indexes answer through the superclass; own indexes are always false.
     */
    public boolean isLocalPropertyValue( int index )
    {
        if (index < m_IndexOffset)
        {
            return super .isLocalPropertyValue( index );
        }
        return false ;
    }
    protected Object getLocalPropertyValue( int index )
    {
        if (index < m_IndexOffset)
        {
            return super .getLocalPropertyValue( index );
        }
        // Reads the raw fields without falling back to defaults. cacheProperties() uses this to
        // find unset slots.
        switch ( index - m_IndexOffset )
        {
            case 0 : return m_FunctionDefinitions ;
            case 1 : return m_OnRenderBegin ;
            case 2 : return m_OnRenderEnd ;
            default :
                throw new IllegalArgumentException(
                        "No such property index " +
                        index +
                        " in " +
                        getClass() );
        }
    }
    /**
     * None of this class's own properties has a default, so this returns null for every index at
     * or above the offset.
     */
    protected Object getDefaultPropertyValue( int index )
    {
        if (index < m_IndexOffset)
        {
            return super .getDefaultPropertyValue( index );
        }
        return null ;
    }
    /**
     * Positions in this array, in the type-string array below and in the switch cases of the index
     * methods must line up: 0 is FunctionDefinitions, 1 is OnRenderBegin and 2 is OnRenderEnd.
     */
    private static String [] m_PropertyNameStrings =
    {
        "RawReport.FunctionDefinitions" .intern() ,
        "RawReport.OnRenderBegin" .intern() ,
        "RawReport.OnRenderEnd" .intern()
    };
    private static String [] m_PropertyTypeStrings =
    {
        "Script" ,
        "Script" ,
        "Script"
    };
    /**
     * Set once in the static block to StyledElement's property count, so this class's indexes
     * follow the superclass's without overlapping them.
     */
    private static int m_IndexOffset;
    private static Name [] m_PropertyNames;
    private static PropertyType [] m_PropertyTypes;
    static
    {
        try
        {
            // StyledElement must already report its final count here, because every index this
            // class hands out is built on this value.
            m_IndexOffset = StyledElement.getStaticPropertyCount();
            int len = m_PropertyNameStrings.length;
            m_PropertyNames = new Name [len];
            m_PropertyTypes = new PropertyType [len];
            for (int i = 0; i < len; i++)
            {
                m_PropertyNames[i] = BeanUtil.getName( m_PropertyNameStrings[i] );
                m_PropertyTypes[i] = BeanUtil.getType( m_PropertyTypeStrings[i] );
            }
        }
        catch (Throwable t)
        {
            // Failures are logged, not rethrown, so the class still loads. Arrays that were not
            // filled stay null, and later index lookups on them would fail.
            logError( "Error in property initialization" , t );
        }
    }
    public static int getIndexOffset()
    {
        return m_IndexOffset ;
    }
    public RawReport deepCopy()
    {
        // The copy starts from a new RawReport, with its default Security and empty collections,
        // and is then overwritten by copyInto().
        RawReport copy = new RawReport();
        copyInto( copy );
        return copy ;
    }
    protected void copyInto(RawReport copy)
    {
        super .copyInto( copy );
        // Scalars are copied by value or reference. As in shallowCopy(), the resource provider
        // keeps pointing at whatever the source used, by default the source report.
        copy.m_ResourceProvider = this .m_ResourceProvider;
        copy.m_Locale = this .m_Locale;
        copy.m_KeepPageCount = this .m_KeepPageCount;
        copy.m_CacheAllProperties = this .m_CacheAllProperties;
        copy.m_RepositoryBase = this .m_RepositoryBase;
        copy.m_GridEnabled = this .m_GridEnabled;
        copy.m_GridVisible = this .m_GridVisible;
        copy.m_GridX = this .m_GridX;
        copy.m_GridY = this .m_GridY;
        copy.m_Description = this .m_Description;
        copy.m_DisableCSVAutoWrap = this .m_DisableCSVAutoWrap;
        copy.m_DisableExcelAutoWrap = this .m_DisableExcelAutoWrap;
        // Each non-null single child is deep-copied. A null child leaves the copy's constructor
        // value, which for security is the new empty Security.
        if (m_Metadata != null )
        {
            copy.m_Metadata = m_Metadata.deepCopy();
        }
        if (m_Security != null )
        {
            copy.m_Security = m_Security.deepCopy();
        }
        if (m_FunctionDefinitions != null )
        {
            copy.m_FunctionDefinitions = m_FunctionDefinitions.deepCopy();
        }
        if (m_OnRenderBegin != null )
        {
            copy.m_OnRenderBegin = m_OnRenderBegin.deepCopy();
        }
        if (m_OnRenderEnd != null )
        {
            copy.m_OnRenderEnd = m_OnRenderEnd.deepCopy();
        }
        // Each collection gets a fresh container and is refilled through the copy's own add
        // methods. This sets section back-references and style parents to the copy; the change
        // notifications fire on the copy before anyone can have registered a listener.
        copy.m_PageSetup = new ArrayList < PageSetup>();
        for (PageSetup element : m_PageSetup)
        {
            copy.addPageSetup(element.deepCopy());
        }
        copy.m_Parameter = new ArrayList < Parameter>();
        for (Parameter element : m_Parameter)
        {
            copy.addParameter(element.deepCopy());
        }
        copy.m_DataSource = new ArrayList < DataSource>();
        for (DataSource element : m_DataSource)
        {
            copy.addDataSource(element.deepCopy());
        }
        copy.m_Style = new HashMap < String , Style>();
        for (Iterator i = m_Style.entrySet().iterator(); i.hasNext(); )
        {
            Map .Entry<String,Style> entry = (Map.Entry)i.next();
            // Styles are re-added under their deep copies' names, which come from the copies and
            // not from the source map keys.
            copy.addStyle(entry.getValue().deepCopy());
        }
        copy.m_Stylesheet = new ArrayList < StylesheetRef>();
        for (StylesheetRef element : m_Stylesheet)
        {
            copy.addStylesheet(element.deepCopy());
        }
        copy.m_Section = new ArrayList < Section>();
        for (Section element : m_Section)
        {
            copy.addSection(element.deepCopy());
        }
        copy.m_SequenceStep = new ArrayList < ISequenceStep>();
        for (ISequenceStep element : m_SequenceStep)
        {
            copy.addSequenceStep(element.deepCopy());
        }
        copy.m_RenderDetails = new HashMap < String , RenderDetails>();
        for (Iterator i = m_RenderDetails.entrySet().iterator(); i.hasNext(); )
        {
            Map .Entry<String,RenderDetails> entry = (Map.Entry)i.next();
            // Render details are re-keyed by each copy's MIME type through addRenderDetails().
            copy.addRenderDetails(entry.getValue().deepCopy());
        }
    }
}
