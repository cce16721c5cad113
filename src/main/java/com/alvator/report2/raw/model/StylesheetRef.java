package com.alvator.report2.raw.model;

import com.alvator.arch.ElxLoggerJ;
import com.alvator.i18n.Name;
import org.jdom.Element;
import com.alvator.property.Property;
import com.alvator.property.PropertyImplementor;
import com.alvator.property.PropertyType;
import com.alvator.sax.BeanUtil;
import com.alvator.sax.IBean;
import com.alvator.v2.repository.FileObject;

import java.util.Arrays;
import java.util.Set;

/**
 * A reference to a stylesheet by name, with a transient cache of its file.
 */
public class StylesheetRef implements IBean, PropertyImplementor{

  /** Logger */
  private static ElxLoggerJ m_Log = ElxLoggerJ.getLogger(StylesheetRef.class);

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
    return "stylesheet-ref";
  }

  /**
   * Called once this bean has been completely loaded from XML.
   */
  public void loaded()
  {
    m_IsLoaded = true;
  }

  /**
   * Clean up entire object tree from this point.
   */
  public void dispose()
  {
  }

  // Methods for output
  
  /**
   * Copy attributes into the provided JDOM element.
   * @param elem the element
   */
  public void copyAttrs(Element elem) {
    if (m_Name != null) {
      elem.setAttribute("name", m_Name);
    }
  }

  /** Create a copy of this bean with the same File and no children.
      @return the copy
  */
  public Object shallowCopy()
    throws InstantiationException, IllegalAccessException
  {
    StylesheetRef o = (StylesheetRef)this.getClass().newInstance();
    // The copy keeps the cached file but not the name.
    o.m_File = m_File;
    return o;
  }

  public String toString() {
    // This returns null when no name is set.
    return m_Name;
  }

  /** @return file */
  public FileObject getFile() {
    return m_File;
  }

  /** Set file.
      @param v  Value to set.
  */
  public void setFile(FileObject v) {
    this.m_File = v;
  }

  // ***** PropertyImplementor *******************************************************

  /** Cache valid values for all properties. */
  public void cacheProperties()
  {
    // The default here is always null, so for an unset name this writes null back, which also
    // clears m_File.
    int count = getPropertyCount();
    for (int i = 0; i < count; i++) {
      if (getLocalPropertyValue(i) == null) {
        setPropertyValue(i, getDefaultPropertyValue(i));
      }
    }
  }

  /** @return name */
  public String getName() {
    if (m_Name != null) return m_Name;
    // getDefaultPropertyValue always returns null, so an unset name yields null.
    return (String)getDefaultPropertyValue(m_IndexOffset + 0);
  }

  /** Set name.
      @param v  Value to set.
  */
  public void setName(String v) {
    this.m_Name = v;
    if (m_Name != null) {
      m_Name = m_Name.trim();
    }
    // Changing the name clears the cached file so it cannot keep pointing at the previous
    // stylesheet.
    m_File = null;
  }

  /** Add the names of all properties implemented to the set provided. */
  public void getPropertyNames(Set<Name> names)
  {
    names.addAll(Arrays.asList(m_PropertyNames));
  }

  /** Return the number of locally defined properties. */
  public int getPropertyCount()
  {
    return m_IndexOffset + m_PropertyNameStrings.length;
  }

  /** Return the total number of locally defined properties. */
  public static int getStaticPropertyCount()
  {
    return m_IndexOffset + m_PropertyNameStrings.length;
  }

  /** Return the index of the property for the given property name.
   *  @throws IllegalArgumentException if the property does not exist.
   */
  public int getPropertyIndex(String name)
  {
    int ind = BeanUtil.indexOf(name, m_PropertyNameStrings);
    if (ind < 0)
      throw new IllegalArgumentException("Name: " + name + " not found in " + this.getClass().getName());
    return ind + m_IndexOffset;
  }

  /** Return a property for the given property name.
   *	@throws IllegalArgumentException if the property does not exist.
   */
  public Property getProperty(Name name)
  {
    int ind = BeanUtil.indexOf(name.getName(), m_PropertyNameStrings);
    if (ind < 0)
      throw new IllegalArgumentException("Name: " + name.getName() + " not found in " + this.getClass().getName());
    ind += m_IndexOffset;
    return new Property(this, ind);
  }

  /** Return the name of the property with the given index. */
  public Name getPropertyName(int index)
  {
    return m_PropertyNames[index - m_IndexOffset];
  }

  /** Return the type of the property with the given index. */
  public PropertyType getPropertyType(int index)
  {
    return m_PropertyTypes[index - m_IndexOffset];
  }

  /** Change the value of the property specified by index.
   *  @throws IllegalArgumentException if the property cannot be set.
   */
  public void setPropertyValue(int index, Object value)
  {
    try {
      int ind = index - m_IndexOffset;
      // Only local index 0 can be set. A non-String value fails its cast and is rethrown as
      // IllegalArgumentException.
      switch (ind) {
      case 0:
        m_Name = (String)value;
        if (m_Name != null) {
          m_Name = m_Name.trim();
        }
        // Same as setName: any name change drops the cached file.
        m_File = null;
        break;
      default:
        throw new IllegalArgumentException("No such property index: " + ind + " in " + this.getClass());
      }
    }
    catch (Exception e) {
      throw new IllegalArgumentException("Error setting "+index+" with "+value+"("+value.getClass()+") : "+e);
    }
  }

  /** Return the value for the property with the given name. */
  public Object getPropertyValue(Name name)
  {
    int ind = BeanUtil.indexOf(name.getName(), m_PropertyNameStrings);
    // Unlike StyledElement, unknown names give null here instead of being looked up in styles.
    if (ind < 0)
      return null;
    return getPropertyValue(m_IndexOffset + ind);
  }

  /** Return the value for the property with the given index. */
  public Object getPropertyValue(int index)
  {
    Object value = getLocalPropertyValue(index);
    if (value == null) {
      value = getDefaultPropertyValue(index);
    }
    return value;
  }

  /** Return true if the property has a value that is explicitly set locally (as
   *  opposed to inherited, derived or default). Always false here.
   */
  public boolean isLocalPropertyValue(int index)
  {
    // StylesheetRefSAXOut reads getLocalPropertyValue, so a set name is still written despite this
    // result.
    return false;
  }

  /** Return true if the property is editable. */
  public boolean isPropertyEditable(int index)
  {
    return true;
  }

  protected Object getLocalPropertyValue(int index)
  {
    int ind = index - m_IndexOffset;
    switch (ind) {
    case 0:
      // Null means no name is set, and output then omits the name attribute.
      return m_Name != null ? m_Name : null;
    default:
      throw new IllegalArgumentException("No such property index " + index + " in " + this.getClass());
    }
  }

  /** Get the default value for the given index. */
  protected Object getDefaultPropertyValue(int index)
  {
    return null;
  }

  // Static properties

  private static String[] m_PropertyNameStrings = {
    "StylesheetRef.Name".intern(),
  };

  /**
   * This array runs parallel to m_PropertyNameStrings and must match it in length and order.
   */
  private static String[] m_PropertyTypeStrings = {
    "String",
  };

  private static int m_IndexOffset = 0;

  // Here is where we keep the actual property names and types
  private static Name[] m_PropertyNames;
  private static PropertyType[] m_PropertyTypes;

  static {

    // Errors are logged rather than thrown; entries from the failing one onward stay null.
    try {
      int count = m_PropertyNameStrings.length;
      m_PropertyNames = new Name[count];
      m_PropertyTypes = new PropertyType[count];

      for (int i = 0; i < count; i++) {
        m_PropertyNames[i] = BeanUtil.getName(m_PropertyNameStrings[i]);
        m_PropertyTypes[i] = BeanUtil.getType(m_PropertyTypeStrings[i]);
      }
    }
    catch (Throwable x) {
      logError("Error in property initialization", x);
    }
  }

  /** Return the index offset for properties in this class. */
  public static int getIndexOffset() {return m_IndexOffset;}

  // End static properties

  /**
   * Name of the referenced stylesheet.
   */
  protected String m_Name;
  /**
   * File of the referenced stylesheet; cleared whenever the name changes.
   */
  protected transient FileObject m_File;

  /**
   * Copy this StylesheetRef.
   * @return a deep copy of this StylesheetRef
   */
  public StylesheetRef deepCopy()
  {
    StylesheetRef stylesheetRef = new StylesheetRef();
    copyInto(stylesheetRef);
    return stylesheetRef;
  }

  /**
   * Copy this StylesheetRef into the given StylesheetRef.
   * @param stylesheetRef StylesheetRef into which to copy this StylesheetRef
   */
  protected void copyInto(StylesheetRef stylesheetRef)
  {
    stylesheetRef.m_Name = m_Name;
    // The copy shares the same FileObject reference.
    stylesheetRef.m_File = m_File;
  }
}
