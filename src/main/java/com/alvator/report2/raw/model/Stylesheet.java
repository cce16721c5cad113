package com.alvator.report2.raw.model;

import com.alvator.arch.ElxLoggerJ;
import com.alvator.arch.IAdaptable;
import org.jdom.Element;
import com.alvator.report2.raw.IStyleManager;
import com.alvator.report2.raw.StylesheetManager;
import com.alvator.sax.ChangeListener;
import com.alvator.sax.ChangeNotifier;
import com.alvator.sax.IBean;
import com.alvator.v2.repository.FileObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Holds named Style beans keyed by name and notifies listeners whenever the set of styles changes.
 */
public class Stylesheet implements IBean, ChangeNotifier, IAdaptable{

  /** Logger */
  private static ElxLoggerJ m_Log = ElxLoggerJ.getLogger(Stylesheet.class);

  /** Has this bean been loaded? */
  protected boolean  m_IsLoaded;

  // Utility methods

  /**
   * Write an error to the log.
   * @param message the message
   */
  protected static void logError(String message) {
    m_Log.error(message);
  }

  /**
   * Write an error to the log.
   * @param message the message
   * @param throwable the throwable causing the error
   */
  protected static void logError(String message, Throwable throwable) {
    m_Log.error(message, throwable);
  }

  /**
   * Print a trace in the log.
   * @param message the trace message
   */
  protected static void logInfo(String message) {
    m_Log.info(message);
  }

  /**
   * Is this tag name to be ignored in input/output nesting logic?
   */
  public static boolean isHidden(String tagName)
  {
    return false;
  }

  // IBean implementation

  /**
   * Get the name of this bean as it appears in XML.
   * @return the tag name
   */
  public String getTagName() {
    return "stylesheet";
  }

  /**
   * Called once this bean has been completely loaded from XML;
   * notifies all contained styles as well.
   */
  public void loaded()
  {
    m_IsLoaded = true;
    // Loading completion is passed on to every contained style.
    for (Iterator it = m_Style.values().iterator(); it.hasNext(); ) {
      IBean b = (IBean)it.next();
      b.loaded();
    }
  }

  /**
   * Clean up entire object tree from this point.
   */
  public void dispose()
  {
    if (m_Style != null) {
      for (Iterator it = m_Style.values().iterator(); it.hasNext(); ) {
	IBean b = (IBean)it.next();
	b.dispose();
      }
    }
    // After dispose the map is null; the null check above lets dispose run again.
    m_Style = null;
  }

  // Methods for output
  
  /**
   * Copy attributes into the provided JDOM element.
   * @param elem the element
   */
  public void copyAttrs(Element elem) {
  }

  /** Create a copy of this bean with the same FileObject and no children.
      @return the copy
  */
  public Object shallowCopy()
    throws InstantiationException, IllegalAccessException
  {
    // The copy shares the file object and resource provider but starts with an empty style map.
    Stylesheet o = (Stylesheet)this.getClass().newInstance();
    o.m_FileObject = m_FileObject;
    o.m_ResourceProvider = m_ResourceProvider;
    return o;
  }

  /**
   * Get the Adapter object for the given class.
   * @param cls the specified class; one of
   * <UL>
   * <LI><CODE>IResourceProvider</CODE></LI>
   * <LI><CODE>IStyleManager</CODE></LI>
   * <LI><CODE>IAdaptable</CODE></LI>
   * </UL>
   * @return the Adapter object for the given class or <code>null</code>
   */
  public <T> T getAdapter(Class<T> cls) {
    if (cls == IResourceProvider.class) {
      return cls.cast(m_ResourceProvider);
    }
    else if (cls == IStyleManager.class) {
      // A new StylesheetManager is created on every call.
      return cls.cast(new StylesheetManager(this));
    }
    else if (cls == IAdaptable.class) {
      return cls.cast(this);
    }
    // Any class not listed gives null.
    return null;              
  }

  /** Add a style.
      @param v  Value to add.
  */
  public void addStyle(Style v) {
    String name = v.getName();
    // The style is keyed by its name at the time of adding; renaming it later does not re-key the
    // map. An existing entry with the same name is replaced.
    m_Style.put(name, v);
    v.setParent(this);
    notifyChanged("Stylesheet.Style");
  }

  /** Remove a style.
      @param v  Value to remove.
  */
  public void removeStyle(Style v) {
    String name = v.getName();
    // Removal is by name, so it removes whatever entry holds that name, even a different Style
    // object.
    m_Style.remove(name);
    v.setParent(null);
    notifyChanged("Stylesheet.Style");
  }

  /** @return the named style */
  public Style getStyle(String key) {
    return m_Style.get(key);
  }

  /** @return the style collection iterator */
  public Iterator<Style> getStyleIterator() {
    return m_Style.values().iterator();
  }
  /** @return the style collection count */
  public int getStyleCount() {
    return m_Style.size();
  }
  /** @return the style map, keyed by style name */
  public Map<String, Style> getStyleMap() {
    // This is the live map; changes made through it bypass setParent and change notification.
    return m_Style;
  }

  /** Set style Map.
      @param v  Value to set.
  */
  public void setStyleMap(Map<String, Style> v) {
    // The styles in the new map do not have their parent set here.
    this.m_Style = v;
    notifyChanged("Stylesheet.Style");
  }
      /** @return fileObject */
  public FileObject getFileObject() {
    return m_FileObject;
  }

  /** Set fileObject.
      @param v  Value to set.
  */
  public void setFileObject(FileObject v) {
    this.m_FileObject = v;
  }

  /** @return resource provider */
  public IResourceProvider getResourceProvider() {
    return m_ResourceProvider;
  }

  /** Set resourceProvider.
      @param v  Value to set.
  */
  public void setResourceProvider(IResourceProvider v) {
    this.m_ResourceProvider = v;
  }

  // Child beans
  protected Map<String, Style> m_Style = new HashMap<String, Style>();

  /**
   * Transient fields are not part of Java serialization, and deepCopy shares these references
   * rather than copying them.
   */
  protected transient FileObject m_FileObject;
  protected transient IResourceProvider m_ResourceProvider;

  // Change notification support
  private Set<ChangeListener> m_ChangeListeners;

  public void addChangeListener(ChangeListener changeListener)
  {
    // The listener set is created on first use and dropped when it becomes empty, so a stylesheet
    // with no listeners holds no set.
    if (m_ChangeListeners == null) {
      m_ChangeListeners = new HashSet<ChangeListener>();
    }
    m_ChangeListeners.add(changeListener);
  }

  public void removeChangeListener(ChangeListener changeListener)
  {
    if (m_ChangeListeners == null) {
      return;
    }
    m_ChangeListeners.remove(changeListener);
    if (m_ChangeListeners.size() == 0) {
      m_ChangeListeners = null;
    }
  }

  public void notifyChanged(String childTag)
  {
    if (m_ChangeListeners != null) {
      // Listeners sit in a HashSet, so notification order is unspecified and a listener added
      // twice is called once.
      for (ChangeListener changeListener : m_ChangeListeners) {
        changeListener.beanChanged(this, childTag);
      }
    }
  }

  /**
   * Copy this Stylesheet and its children.
   * @return a deep copy of this Stylesheet
   */
  public Stylesheet deepCopy()
  {
    Stylesheet stylesheet = new Stylesheet();
    copyInto(stylesheet);
    return stylesheet;
  }

  /**
   * Copy this Stylesheet and its children into the given Stylesheet.
   * @param stylesheet Stylesheet into which to copy this Stylesheet
   */
  protected void copyInto(Stylesheet stylesheet)
  {
    stylesheet.m_FileObject = m_FileObject;
    stylesheet.m_ResourceProvider = m_ResourceProvider;
    // A fresh map keeps the copy from sharing entries. addStyle sets each copied style's parent to
    // the new stylesheet.
    stylesheet.m_Style = new HashMap<String, Style>();
    for (Map.Entry<String, Style> entry : m_Style.entrySet()) {
      stylesheet.addStyle(entry.getValue().deepCopy());
    }
  }
}
