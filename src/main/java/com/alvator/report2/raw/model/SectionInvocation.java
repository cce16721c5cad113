/*
 * Holds one section-invocation entry of a report model: which report section to render, from which
 * data source, whether it is enabled, and its list of Parameter children. Its four scalar values
 * are reached two ways: through typed getters and setters, and through an index-based property
 * table built once in the static block, where index minus m_IndexOffset picks the slot in the
 * name, type and switch tables. The lifecycle calls loaded and dispose are passed on to each
 * parameter, and deepCopy copies the parameters through their own deepCopy. Registered
 * ChangeListeners hear of changes only through explicit notifyChanged calls.
 */
package com.alvator.report2.raw.model;

import com.alvator.arch.ElxLoggerJ;
import com.alvator.i18n.Name;
import org.jdom.Element;
import com.alvator.property.Property;
import com.alvator.property.PropertyHolder;
import com.alvator.property.PropertyImplementor;
import com.alvator.property.PropertyType;
import com.alvator.sax.BeanUtil;
import com.alvator.sax.ChangeListener;
import com.alvator.sax.ChangeNotifier;
import com.alvator.sax.IBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class SectionInvocation 
 implements IBean, PropertyImplementor, ChangeNotifier, PropertyHolder, ISequenceStep,
            ISectionInvocation
{
    // Static Members

    private static ElxLoggerJ m_Log =
        ElxLoggerJ.getLogger(SectionInvocation.class);

    protected static void logError(String s)
    {
        m_Log.error(s);
    }

    protected static void logError(String s, Throwable e)
    {
        m_Log.error(s, e);
    }

    protected static void logInfo(String s)
    {
        m_Log.info(s);
    }

    /**
     * Every attribute name reports as visible; the argument is not examined.
     */
    public static boolean isHidden(String attrName)
    {
        return(false);
    }

    public SectionInvocation()
    {}

    // Object Members

    protected boolean m_IsLoaded;
    /**
     * Starts as an empty list so the add and get methods work on a new bean; dispose replaces it
     * with null.
     */
    protected List<Parameter> m_Parameter = 
        new ArrayList<Parameter>();
    protected String m_ReportName;
    /**
     * Starts as an empty string, not null, so copyAttrs writes section="" for a fresh bean and
     * getDescription yields "Render " for it.
     */
    protected String m_SectionName = "";
    protected String m_DataSourceName;
    /**
     * Starts as FALSE, so a fresh bean counts as disabled and serializes enabled="No"; a null set
     * later makes isEnabled fall back to the default.
     */
    protected Boolean m_Enabled = Boolean.FALSE;

    // Change-notifier support

    private Set<ChangeListener> m_ChangeListeners;

    // Property Members

    private static String[] m_PropertyNameStrings =
    {
        "SectionInvocation.ReportName".intern(),
        "SectionInvocation.SectionName".intern(),
        "SectionInvocation.DataSourceName".intern(),
        "SectionInvocation.Enabled".intern()
    };

    /**
     * Parallel to the name table: entry i is the type of property i, so both arrays must keep the
     * same order and length. The order 0 report, 1 section, 2 data source, 3 enabled is also
     * assumed by the switch statements here and by the SAX writer.
     */
    private static String[] m_PropertyTypeStrings =
    {
        "String",
        "Choice.Section",
        "Choice.DataSource",
        "Boolean"
    };

    /**
     * Added to each table position to give the public property index; at 0, index 2 is the data
     * source name in every lookup.
     */
    private static int m_IndexOffset = 0;
    private static Name[] m_PropertyNames;
    private static PropertyType[] m_PropertyTypes;

    /**
     * Builds the Name and PropertyType arrays once, when the class loads, by resolving each string
     * through BeanUtil. A failure is only logged, so entries from the failing one onward stay null
     * and later lookups of them return null.
     */
    static
    {
        try
        {
            int count = m_PropertyNameStrings.length;
            m_PropertyNames = new Name[count];
            m_PropertyTypes = new PropertyType[count];

            for (int i = 0; i < count; i++)
            {
                m_PropertyNames[i] = BeanUtil.getName(m_PropertyNameStrings[i]);
                m_PropertyTypes[i] = BeanUtil.getType(m_PropertyTypeStrings[i]);
            }
        }
        catch (Throwable e)
        {
            logError("Error in property initialization", e);
        }
    }

    // IBean Implementation

    public String getTagName()
    {
        return("section-invocation");
    }

    /**
     * Marks the bean as loaded and passes the call on to each
     * contained parameter.
     */

    public void loaded()
    {
        m_IsLoaded = true;

        // Raw iterator with a cast to IBean, so each list entry must implement IBean; loaded is
        // called in list order.
        for (Iterator i = m_Parameter.iterator(); i.hasNext();)
        {
            IBean bean = (IBean) i.next();
            bean.loaded();
        }
    }

    /**
     * Called when the object is no longer needed; disposes the
     * contained parameters and drops the parameter list.
     */

    public void dispose()
    {
        // The null check lets a second dispose call pass, since the list is set to null below.
        if (m_Parameter != null)
        {
            for (Iterator i = m_Parameter.iterator(); i.hasNext();)
            {
                IBean bean = (IBean) i.next();
                bean.dispose();
            }
        }

        // After this the list operations, loaded and deepCopy would hit the null list, so the bean
        // must not be used further.
        m_Parameter = null;
    }

    /**
     *  Copy all set attributes of the Bean into an XML element.
     */

    public void copyAttrs(Element e)
    {
        // Only values held locally are written; unset ones are left off the element rather than
        // filled from defaults.
        if (m_ReportName != null)
        {
            e.setAttribute("report", m_ReportName);
        }

        if (m_SectionName != null)
        {
            e.setAttribute("section", m_SectionName);
        }

        if (m_DataSourceName != null)
        {
            e.setAttribute("data-source", m_DataSourceName);
        }

        if (m_Enabled != null)
        {
            // Booleans are written as the words Yes and No, matching the SAX writer.
            e.setAttribute("enabled", (m_Enabled.booleanValue() ? "Yes" : "No"));
        }
    }

    /**
     *  Create a new, empty instance of the same class.
     */

    public Object shallowCopy()
      throws InstantiationException, IllegalAccessException
    {
        // Uses reflection on the runtime class, so a subclass gets an instance of itself; it needs
        // an accessible no-argument constructor, and no values or parameters are copied.
        return(getClass().newInstance());
    }

    public String getDescription()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("Render ");

        // Trimmed check so a blank report name adds no prefix. For report Sales, section Totals
        // and data source Q1 the result is "Render Sales:Totals with data from Q1"; with only
        // section Totals it is "Render Totals".
        if ((m_ReportName != null) && (m_ReportName.trim().length() > 0))
        {
            sb.append(m_ReportName + ":");
        }

        sb.append(m_SectionName);

        if ((m_DataSourceName != null) && (m_DataSourceName.length() > 0))
        {
            sb.append(" with data from " + m_DataSourceName);
        }

        return(sb.toString());
    }

    public void renameSection(String oldSectionName,
                              String newSectionName)
    {
        // Compares against getSectionName, which falls back to the default when the field is null;
        // a null oldSectionName throws NullPointerException.
        if (oldSectionName.equals(getSectionName()))
        {
            // Goes through the setter, so the new name is trimmed.
            setSectionName(newSectionName);
        }
    }

    // ........... List Operations on m_Parameter ...........

    public void addParameter(Parameter val)
    {
        m_Parameter.add(val);
    }

    public void addParameter(int ix, Parameter val)
    {
        m_Parameter.add(ix, val);
    }

    public void addAllParameters(Collection<Parameter> c)
    {
        m_Parameter.addAll(c);
    }

    public int indexOfParameter(Parameter val)
    {
        return(m_Parameter.indexOf(val));
    }

    public void removeParameter(Parameter val)
    {
        m_Parameter.remove(val);
    }

    public void removeAllParameters(Collection c)
    {
        m_Parameter.removeAll(c);
    }

    public void removeAllParameters()
    {
        m_Parameter.clear();
    }

    public Parameter getParameter(int ix)
    {
        return(m_Parameter.get(ix));
    }

    public int getParameterCount()
    {
        return(m_Parameter.size());
    }

    public Iterator<Parameter> getParameterIterator()
    {
        return(m_Parameter.iterator());
    }

    public List<Parameter> getParameterList()
    {
        // Returns the live list, not a copy; changes through it affect this bean and what the SAX
        // writer emits.
        return(m_Parameter);
    }

    public void setParameterList(List<Parameter> val)
    {
        // Replaces the list by reference, so later loaded, dispose and deepCopy calls work on the
        // list given here.
        m_Parameter = val;
    }

    // ChangeNotifier implementation

    public void addChangeListener(ChangeListener listener)
    {
        // The set is created on first registration and dropped again when it empties, so a bean
        // with no listeners holds no set.
        if (m_ChangeListeners == null)
        {
            m_ChangeListeners = new HashSet<ChangeListener>();
        }

        // A HashSet, so registering the same listener twice keeps one entry and it is notified
        // once.
        m_ChangeListeners.add(listener);
    }

    public void removeChangeListener(ChangeListener listener)
    {
        m_ChangeListeners.remove(listener);

        if (m_ChangeListeners.size() == 0)
        {
            m_ChangeListeners = null;
        }
    }

    public void notifyChanged(String propertyName)
    {
        // With no listener registered the call does nothing; otherwise each listener receives this
        // bean and the property name, in HashSet iteration order, which is unspecified.
        if (m_ChangeListeners != null)
        {
            Iterator<ChangeListener> i;

            for (i = m_ChangeListeners.iterator(); i.hasNext();)
            {
                ChangeListener listener = i.next();
                listener.beanChanged(this, propertyName);
            }
        }
    }

    // PropertyHolder implementation

    /**
     * Copies default property values into any unset local values.
     */

    public void cacheProperties()
    {
        // With the default table returning null for every index, this loop writes null into slots
        // that are already null, so the values stay as they are.
        int count = getPropertyCount();

        for (int i = 0; i < count; i++)
        {
            if (getLocalPropertyValue(i) == null)
            {
                setPropertyValue(i, getDefaultPropertyValue(i));
            }
        }
    }

    // ......... Property Accessors .........

    public String getReportName()
    {
        if (m_ReportName != null)
        {
            return(m_ReportName);
        }

        // Falls back to the property default; the default table returns null for every index, so
        // an unset name yields null.
        return((String) getDefaultPropertyValue(0 + m_IndexOffset));
    }

    public void setReportName(String reportName)
    {
        m_ReportName = reportName;

        if (m_ReportName != null)
        {
            // Setters trim surrounding whitespace, so "  Main " is stored as "Main"; null stays
            // null.
            m_ReportName = m_ReportName.trim();
        }
    }

    public String getSectionName()
    {
        if (m_SectionName != null)
        {
            return(m_SectionName);
        }

        return((String) getDefaultPropertyValue(1 + m_IndexOffset));
    }

    public void setSectionName(String sectionName)
    {
        m_SectionName = sectionName;

        if (m_SectionName != null)
        {
            m_SectionName = m_SectionName.trim();
        }
    }

    public String getDataSourceName()
    {
        if (m_DataSourceName != null)
        {
            return(m_DataSourceName);
        }

        return((String) getDefaultPropertyValue(2 + m_IndexOffset));
    }

    public void setDataSourceName(String dataSourceName)
    {
        m_DataSourceName = dataSourceName;

        if (m_DataSourceName != null)
        {
            m_DataSourceName = m_DataSourceName.trim();
        }
    }

    public boolean isEnabled()
    {
        Boolean val = m_Enabled;

        if (val == null)
        {
            val = (Boolean) getDefaultPropertyValue(3 + m_IndexOffset);
        }

        // There is no default either, so an unset value counts as disabled.
        return(val != null && val.booleanValue());
    }

    public void setEnabled(boolean val)
    {
        // Autoboxes the primitive, so this overload never stores null.
        m_Enabled = val;
    }

    public void setEnabled(Boolean val)
    {
        // Unlike the primitive overload, this one may store null, which isEnabled then treats as
        // unset.
        m_Enabled = val;
    }

    // ................ PropertyImplementor Support ..........

    public void getPropertyNames(Set<Name> names)
    {
        // Adds to the caller's set, so names already present are not duplicated.
        names.addAll(Arrays.asList(m_PropertyNames));
    }

    public int getPropertyCount()
    {
        return(m_IndexOffset + m_PropertyNameStrings.length);
    }

    public static int getStaticPropertyCount()
    {
        // Same count without an instance: 0 + 4 = 4.
        return(m_IndexOffset + m_PropertyNameStrings.length);
    }

    public int getPropertyIndex(String name)
    {
        // The string must match a full entry, for example SectionInvocation.Enabled gives 3; an
        // unknown name throws rather than returning a negative index.
        int ix = BeanUtil.indexOf(name, m_PropertyNameStrings);

        if (ix < 0)
        {
            throw new IllegalArgumentException("Name: " + name + 
                                               " not found in " +
                                               this.getClass().getName());
        }

        return(ix + m_IndexOffset);
    }

    public Property getProperty(Name pname)
    {
        // Same lookup as getPropertyIndex but keyed by the Name's string; the Property returned
        // refers to this bean and the public index.
        int ix = BeanUtil.indexOf(pname.getName(), m_PropertyNameStrings);

        if (ix < 0)
        {
            throw new IllegalArgumentException("Name: " + pname.getName() +
                                               " not found in " +
                                               this.getClass().getName());
        }

        ix += m_IndexOffset;

        return(new Property(this, ix));
    }

    public Name getPropertyName(int index)
    {
        // No range check: an index outside offset to offset plus 3 throws
        // ArrayIndexOutOfBoundsException.
        return(m_PropertyNames[index - m_IndexOffset]);
    }

    public PropertyType getPropertyType(int index)
    {
        return(m_PropertyTypes[index - m_IndexOffset]);
    }

    public void setPropertyValue(int index, Object value)
    {
        try
        {
            // Converts to the table position 0..3; the cases below must keep the same order as
            // m_PropertyNameStrings.
            index -= m_IndexOffset;

            switch (index)
            {
                case 0:
                {
                    // A value of the wrong type fails this cast, and the ClassCastException is
                    // rethrown below as IllegalArgumentException.
                    m_ReportName = ((String) value);

                    if (m_ReportName != null)
                    {
                        m_ReportName = m_ReportName.trim();
                    }

                    break;
                }

                case 1:
                {
                    m_SectionName = ((String) value);

                    if (m_SectionName != null)
                    {
                        m_SectionName = m_SectionName.trim();
                    }

                    break;
                }

                case 2:
                {
                    m_DataSourceName = ((String) value);

                    if (m_DataSourceName != null)
                    {
                        m_DataSourceName = m_DataSourceName.trim();
                    }

                    break;
                }

                case 3:
                {
                    // Null is accepted here, leaving Enabled unset.
                    m_Enabled = ((Boolean) value);

                    break;
                }

                default:
                {
                    throw new IllegalArgumentException("No such property " +
                                                       "index: " + index +
                                                       " in " + getClass());
                }
            }
        }
        catch (Exception e)
        {
            // Wraps each failure, including the unknown-index case, as IllegalArgumentException;
            // index here is already the table position, not the public index.
            throw new IllegalArgumentException("Error setting " + index +
                                               " with " + value + "(" +
                                               value.getClass() + ") : " + e);
        }
    }

    public Object getPropertyValue(Name pname)
    {
        int ix = BeanUtil.indexOf(pname.getName(), m_PropertyNameStrings);

        if (ix < 0)
        {
            // Unlike getProperty and getPropertyIndex, an unknown name returns null instead of
            // throwing.
            return(null);
        }

        return(getPropertyValue(m_IndexOffset + ix));
    }

    public Object getPropertyValue(int index)
    {
        // Local value first, then the default; since defaults are null, an unset property reads as
        // null here, while isEnabled maps an unset Enabled to false.
        Object retval = getLocalPropertyValue(index);

        if (retval == null)
        {
            retval = getDefaultPropertyValue(index);
        }

        return(retval);
    }

    public boolean isLocalPropertyValue(int index)
    {
        // Reports false for every index, even when a value is held locally.
        return(false);
    }

    public boolean isPropertyEditable(int index)
    {
        return(true);
    }

    /**
     * Raw field values with no default fallback; the SAX writer reads through this to skip unset
     * attributes.
     */
    protected Object getLocalPropertyValue(int index)
    {
        switch (index - m_IndexOffset)
        {
            case 0:
            {
                return(m_ReportName);
            }

            case 1:
            {
                return(m_SectionName);
            }

            case 2:
            {
                return(m_DataSourceName);
            }

            case 3:
            {
                return(m_Enabled);
            }

            default:
            {
                throw new IllegalArgumentException("No such property index " +
                                                   index + " in " + getClass());
            }
        }
    }

    protected Object getDefaultPropertyValue(int index)
    {
        // Has only a default branch, so every index, valid or not, returns null; unlike
        // getLocalPropertyValue it never throws.
        switch (index - m_IndexOffset)
        {
            default:
            {
                return(null);
            }
        }
    }

    /**
     * Property Offset
     */

    public static int getIndexOffset()
    {
        return(m_IndexOffset);
    }

    // ... Object Copying ...

    public SectionInvocation deepCopy()
    {
        SectionInvocation clone = new SectionInvocation();
        copyInto(clone);
        return(clone);
    }

    protected void copyInto(SectionInvocation clone)
    {
        // Strings and the Boolean are immutable, so sharing them is enough; listeners and the
        // loaded flag are not copied.
        clone.m_ReportName = m_ReportName;
        clone.m_SectionName = m_SectionName;
        clone.m_DataSourceName = m_DataSourceName;
        clone.m_Enabled = m_Enabled;
        // A fresh list so the clone's parameters are independent of this one's; each Parameter is
        // copied through its own deepCopy.
        clone.m_Parameter = new ArrayList<Parameter>();

        Parameter parameter;

        for (Iterator<Parameter> e = m_Parameter.iterator(); e.hasNext();)
        {
            parameter = e.next();
            clone.addParameter(parameter.deepCopy());
        }
    }
}
