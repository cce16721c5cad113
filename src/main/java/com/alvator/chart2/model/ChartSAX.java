package com.alvator.chart2.model;

import com.alvator.arch.ElxLoggerJ;
import com.alvator.sax.IBean;
import com.alvator.sax.SAXDelegate;
import com.alvator.ui.StandardColor;

import java.awt.Color;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads a chart (CML) from SAX events into beans; getObject returns the root bean.
 * <p>
 * Each element becomes the bean BeanMap maps its tag to. Its attributes go to the bean's setters
 * ("font-size" to setFontSize), converted to the setter's type: text, a number, a Yes/No flag, a
 * colour (as StandardColor reads it) or a locale ("en_US"); the attribute "pos" of a position is
 * its position, the "type" of a Stroke its join. A bean joins its parent through the parent's add
 * method that takes it, or else through the setter named by its tag ("meter-ui" to setMeterUi).
 * Elements are read by their local names, in any namespace, from a namespace-aware parser or not.
 * Unknown elements (with what is in them) and attributes are logged and skipped.
 */
public class ChartSAX extends DefaultHandler implements SAXDelegate
{
    public ChartSAX()
    {
        this("chart");
    }

    /**
     * @param rootTag the tag the document's root element must have
     */
    protected ChartSAX(String rootTag)
    {
        m_RootTag = rootTag;
    }

    /**
     * Returns the root bean read, or null before a document is read.
     */
    public Object getObject()
    {
        return m_Root;
    }

    public void startDocument()
    {
        m_Root = null;
        m_Stack.clear();
    }

    public void startElement(String uri, String localName, String qName, Attributes attrs)
        throws SAXException
    {
        String tag = localName(localName, qName);
        if (m_Stack.isEmpty())
        {
            if (!m_RootTag.equals(tag))
            {
                throw new SAXException("Not a " + m_RootTag + " document: <" + tag + ">");
            }
            m_Root = BeanMap.newBean(tag);
            fill(m_Root, tag, attrs);
            m_Stack.add(m_Root);
            return;
        }

        IBean parent = m_Stack.get(m_Stack.size() - 1);
        IBean bean = null;
        if (parent != null)
        {
            bean = BeanMap.newBean(tag);
            if (bean == null)
            {
                m_Log.warn("Unknown element <" + tag + "> in <" + parent.getTagName() + ">");
            }
            else
            {
                fill(bean, tag, attrs);
                join(parent, bean, tag);
            }
        }
        m_Stack.add(bean);
    }

    public void endElement(String uri, String localName, String qName)
    {
        m_Stack.remove(m_Stack.size() - 1);
    }

    private static String localName(String localName, String qName)
    {
        if (localName != null && localName.length() > 0)
        {
            return localName;
        }
        return qName.substring(qName.indexOf(':') + 1);
    }

    private static void fill(IBean bean, String tag, Attributes attrs)
    {
        for (int i = 0; i < attrs.getLength(); i++)
        {
            String qName = attrs.getQName(i);
            if ("xmlns".equals(qName) || qName.startsWith("xmlns:"))
            {
                continue;
            }
            String name = localName(attrs.getLocalName(i), qName);
            String alias = ALIASES.get(tag + "@" + name);
            String property = alias != null ? alias : camel(name);
            Method setter = findSetter(bean.getClass(), property);
            if (setter == null)
            {
                m_Log.warn("Unknown attribute " + name + " of <" + tag + ">");
                continue;
            }
            invoke(setter, bean, convert(setter.getParameterTypes()[0], attrs.getValue(i).trim()));
        }
    }

    private static Object convert(Class<?> type, String value)
    {
        if (type == String.class)
            return value;
        if (type == int.class || type == Integer.class)
            return Integer.valueOf(value);
        if (type == double.class || type == Double.class)
            return Double.valueOf(value);
        if (type == float.class || type == Float.class)
            return Float.valueOf(value);
        if (type == boolean.class || type == Boolean.class)
            return Boolean.valueOf("Yes".equalsIgnoreCase(value) || "true".equalsIgnoreCase(value));
        if (type == Color.class)
            return StandardColor.lookup(value);
        String[] parts = value.split("_", 3);
        return new Locale(parts[0], parts.length > 1 ? parts[1] : "", parts.length > 2 ? parts[2] : "");
    }

    /**
     * The parent's one-argument add method with the narrowest type that takes the bean, else its
     * setter named by the tag.
     */
    private static void join(IBean parent, IBean bean, String tag)
    {
        Method best = null;
        for (Method m : parent.getClass().getMethods())
        {
            Class<?>[] types = m.getParameterTypes();
            if (types.length == 1 && m.getName().startsWith("add") && types[0].isInstance(bean)
                && (best == null || best.getParameterTypes()[0].isAssignableFrom(types[0])))
            {
                best = m;
            }
        }
        if (best == null)
        {
            for (Method m : parent.getClass().getMethods())
            {
                if (m.getParameterTypes().length == 1 && m.getName().equalsIgnoreCase("set" + camel(tag))
                    && m.getParameterTypes()[0].isInstance(bean))
                {
                    best = m;
                }
            }
        }
        if (best == null)
        {
            m_Log.warn("Element <" + tag + "> can't be held by <" + parent.getTagName() + ">");
            return;
        }
        invoke(best, parent, bean);
    }

    private static Method findSetter(Class<?> c, String property)
    {
        for (Method m : c.getMethods())
        {
            if (m.getParameterTypes().length == 1 && m.getName().equalsIgnoreCase("set" + property)
                && VALUE_TYPES.contains(m.getParameterTypes()[0]))
            {
                return m;
            }
        }
        return null;
    }

    private static void invoke(Method m, Object target, Object arg)
    {
        try
        {
            m.invoke(target, arg);
        }
        catch (InvocationTargetException ex)
        {
            throw new IllegalStateException(m.getName() + " failed", ex.getCause());
        }
        catch (IllegalAccessException ex)
        {
            throw new IllegalStateException(m.getName() + " failed", ex);
        }
    }

    /**
     * "font-size" gives "FontSize".
     */
    private static String camel(String name)
    {
        StringBuilder sb = new StringBuilder(name.length());
        boolean up = true;
        for (int i = 0; i < name.length(); i++)
        {
            char ch = name.charAt(i);
            if (ch == '-')
            {
                up = true;
            }
            else
            {
                sb.append(up ? Character.toUpperCase(ch) : ch);
                up = false;
            }
        }
        return sb.toString();
    }

    private static final ElxLoggerJ m_Log = ElxLoggerJ.getLogger(ChartSAX.class);

    private static final List<Class<?>> VALUE_TYPES = java.util.Arrays.<Class<?>>asList(String.class,
        int.class, Integer.class, double.class, Double.class, float.class, Float.class, boolean.class,
        Boolean.class, Color.class, Locale.class);

    /** Attributes not named after their property: "tag@attribute" to property. */
    private static final Map<String, String> ALIASES = new HashMap<String, String>();

    static
    {
        ALIASES.put("position@pos", "Position");
        ALIASES.put("Stroke@type", "Join");
    }

    private final String m_RootTag;

    private IBean m_Root;

    /** The beans of the open elements; null for an element that is skipped. */
    private final List<IBean> m_Stack = new ArrayList<IBean>();
}
