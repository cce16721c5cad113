package com.alvator.report2.raw.model;

import com.alvator.arch.ElxLoggerJ;
import com.alvator.i18n.Name;
import org.jdom.Element;
import com.alvator.property.DefaultStyle;
import com.alvator.property.IStyle;
import com.alvator.property.Property;
import com.alvator.property.PropertyImplementor;
import com.alvator.property.PropertyType;
import com.alvator.report2.raw.StyleManager;
import com.alvator.sax.BeanUtil;
import com.alvator.sax.IBean;

import java.util.Arrays;
import java.util.Set;

/** The abstract base class for all styled elements.
 *
 */
abstract public class StyledElement implements IBean, PropertyImplementor, IStyledElement {

  /** Logger */
  private static ElxLoggerJ m_Log = ElxLoggerJ.getLogger(StyledElement.class);

  /** Has this bean been loaded? */
  protected boolean  m_IsLoaded;

  /** Name of the style for this element. */
  protected String m_StyleName;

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
    return "styled-element";
  }

  /**
   * Called once this bean has been completely loaded from XML.
   */
  public void loaded()
  {
    m_IsLoaded = true;
    // The style is resolved again once loading is complete, so m_Style matches the final style
    // name whatever order the attributes were set in.
    cacheStyle();
  }

  /**
   * Clean up entire object tree from this point.
   */
  public void dispose()
  {
    // Do nothing
  }

  // Methods for output
  
  /**
   * Copy attributes into the provided JDOM element.
   * @param elem the element
   */
  public void copyAttrs(Element elem) {
    if (m_StyleName != null) {
      elem.setAttribute("style", m_StyleName);
    }
  }

  /** Create a new, empty instance of this bean's class.
      @return the copy
  */
  public Object shallowCopy()
    throws InstantiationException, IllegalAccessException
  {
    // This relies on a public no-argument constructor in the concrete subclass. No fields are
    // copied, so the style name and cached style start empty.
    return this.getClass().newInstance();
  }

  /**
   * Return the parent styled element.
   * @return the parent
   */
  abstract public IStyledElement getParentStyledElement();

  /**
   * Cache the IStyle for this StyledElement from the StyleName, if present.
   */
  protected void cacheStyle()
  {
    // A missing name is looked up as "" so the provider lookup always gets a non-null key; the
    // local value stays unset.
    // With no resource provider, m_Style keeps whatever value it already had.
    IResourceProvider resourceProvider = getResourceProvider();
    if (resourceProvider != null)
	m_Style = resourceProvider.getStyle(m_StyleName != null ? m_StyleName : "");
  } 

  /**
   * Get the default style for this StyledElement.
   * @return the default style
   */
  protected String getDefaultStyle()
  {
    // The fallback style is looked up under the tag name, e.g. "styled-element"; subclasses that
    // override getTagName get a style named after their own tag.
    return getTagName();
  }

  /**
   * Cache valid values for all properties.
   */
  public void cacheProperties()
  {
    // Only unset properties are filled. For StyleName, setPropertyValue then trims the resolved
    // default and calls cacheStyle.
    int count = getPropertyCount();
    for (int i = 0; i < count; i++) {
      if (getLocalPropertyValue(i) == null) {
        setPropertyValue(i, getDefaultPropertyValue(i));
      }
    }
  }

  /** @return style name */
  public String getStyleName() {
    if (m_StyleName != null) return m_StyleName;
    // With no local name, the value is resolved through the style chain described in
    // getDefaultPropertyValue.
    return (String)getDefaultPropertyValue(m_IndexOffset + 0);
  }

  /** Set style name.
      @param v  Value to set.
  */
  public void setStyleName(String v) {
    this.m_StyleName = v;
    if (m_StyleName != null) {
      m_StyleName = m_StyleName.trim();
    }
    cacheStyle();
  }

  // ***** PropertyImplementor *******************************************************

  /** Add the names of all properties implemented to the set provided. */
  public void getPropertyNames(Set<Name> names)
  {
    names.addAll(Arrays.asList(m_PropertyNames));
  }

  /** Return the number of locally defined properties. */
  public int getPropertyCount()
  {
    // Global indices run from m_IndexOffset to count - 1; with offset 0 and one name, the count is
    // 1 and index 0 is StyleName.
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
    // The returned index is global: the position in m_PropertyNameStrings plus m_IndexOffset.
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
    // The index is global. Subtracting the offset gives the array slot, and anything outside it
    // throws ArrayIndexOutOfBoundsException.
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
      // Only local index 0 can be set. Any failure, including a ClassCastException for a
      // non-String value, is rethrown as IllegalArgumentException naming the index and value.
      switch (ind) {
      case 0:
        m_StyleName = (String)value;
        if (m_StyleName != null) {
          m_StyleName = m_StyleName.trim();
        }
        cacheStyle();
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
    // Names not defined by this class are treated as style attributes. The first non-null value
    // wins, in this order: own style, parent (only for inherited names), the style named after the
    // tag, then DefaultStyle. If none has a value, the result is null.
    if (ind < 0) {
      Object value = null;
      // Look up in the style and if not there, ask the parent
      if (m_Style != null)
        value = m_Style.getValue(name);
      // If inherited and not explicitly set, get value of parent
      if (value == null && StyleManager.isInherited(name)) {
        IStyledElement parent = getParentStyledElement();
        if (parent != null)
          value = parent.getPropertyValue(name);
      }
      // If not set, get the default style for this element
      if (value == null) {
        IResourceProvider resourceProvider = getResourceProvider();
        if (resourceProvider != null) {
          IStyle style = resourceProvider.getStyle(getDefaultStyle());
          if (style != null) {
            value = style.getValue(name);
          }
        }
      }
      // If not set, get it from the DefaultStyle.
      if (value == null) {
        value = DefaultStyle.current().getValue(name);
      }
      return value;
    }
    // Own properties use the index path: the local value, else the resolved default.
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
   *  opposed to inherited, derived or default).
   */
  public boolean isLocalPropertyValue(int index)
  {
    return getLocalPropertyValue(index) != null;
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
      // A null return means "not set locally"; isLocalPropertyValue and StyledElementSAXOut both
      // test for it.
      return m_StyleName != null ? m_StyleName : null;
    default:
      throw new IllegalArgumentException("No such property index " + index + " in " + this.getClass());
    }
  }

  /** Get the default value for the given index. */
  protected Object getDefaultPropertyValue(int index)
  {
    Object value = null;
    // This follows the same chain as getPropertyValue(Name), keyed by this property's Name, so the
    // StyleName default can itself come from a style or a parent.
    Name name = m_PropertyNames[index - m_IndexOffset];
    // Look up in the style and if not there, ask the parent
    if (m_Style != null)
      value = m_Style.getValue(name);
    // If inherited and not explicitly set, get value of parent
    if (value == null && StyleManager.isInherited(name)) {
      IStyledElement parent = getParentStyledElement();
      if (parent != null)
      value = parent.getPropertyValue(name);
    }
    // If not set, get the default style for this element
    if (value == null) {
      IResourceProvider resourceProvider = getResourceProvider();
      if (resourceProvider != null) {
        IStyle style = resourceProvider.getStyle(getDefaultStyle());
        if (style != null) {
          value = style.getValue(name);
        }
      }
    }
    // If not set, get it from the DefaultStyle.
    if (value == null) {
      value = DefaultStyle.current().getValue(name);
    }
    return value;
  }

  // Static properties

  private static String[] m_PropertyNameStrings = {
    "StyledElement.StyleName".intern(),
  };

  /**
   * This array runs parallel to m_PropertyNameStrings. Both must have the same length and order,
   * because the static block indexes them with the same i.
   */
  private static String[] m_PropertyTypeStrings = {
    "Choice.Style",
  };

  /**
   * An offset of 0 means this class's properties start at global index 0.
   */
  private static int m_IndexOffset = 0;

  // Here is where we keep the actual property names and types
  private static Name[] m_PropertyNames;
  private static PropertyType[] m_PropertyTypes;

  static {

    // Failures are logged, not thrown, so the class still loads. The arrays then hold nulls from
    // the failing entry onward.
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
   * Copy this StyledElement and all its children.
   * @return a deep copy of this StyledElement
   */
  abstract public StyledElement deepCopy();

  /**
   * Copy this StyledElement into the given StyledElement.
   * @param elem StyledElement into which to copy this StyledElement
   */
  protected void copyInto(StyledElement elem)
  {
    // Only the name is copied; the target's cached m_Style is left as it was.
    elem.m_StyleName = m_StyleName;
  }

  /**
   * Set the style used by this styled element.
   * @param style the style
   */
  public void setStyle(IStyle style)
  {
    m_Style = style;
    // The name is taken from the given style, so a later cacheStyle looks up that same name.
    m_StyleName = m_Style.getName();
  }

  /** Return the parent resource provider. */
  abstract public IResourceProvider getResourceProvider();

  /** Return the style effective with this element. */
  public IStyle getStyle() {return m_Style;}

  /** The style applied directly to this element. **/
  protected IStyle m_Style;
}
