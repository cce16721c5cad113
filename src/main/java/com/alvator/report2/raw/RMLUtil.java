package com.alvator.report2.raw;

import com.alvator.arch.ElxLoggerJ;
import com.alvator.report2.raw.model.CallbackElement;
import com.alvator.report2.raw.model.Chart;
import com.alvator.report2.raw.model.CompositeChart;
import com.alvator.report2.raw.model.ControlSource;
import com.alvator.report2.raw.model.CubeHeader;
import com.alvator.report2.raw.model.CubeMeasure;
import com.alvator.report2.raw.model.DataSource;
import com.alvator.report2.raw.model.Field;
import com.alvator.report2.raw.model.Group;
import com.alvator.report2.raw.model.HBox;
import com.alvator.report2.raw.model.Image;
import com.alvator.report2.raw.model.Metadata;
import com.alvator.report2.raw.model.PageSetup;
import com.alvator.report2.raw.model.Parameter;
import com.alvator.report2.raw.model.RTF;
import com.alvator.report2.raw.model.RawElementHolder;
import com.alvator.report2.raw.model.RawReport;
import com.alvator.report2.raw.model.RenderDetails;
import com.alvator.report2.raw.model.Script;
import com.alvator.report2.raw.model.Section;
import com.alvator.report2.raw.model.SectionInvocation;
import com.alvator.report2.raw.model.Security;
import com.alvator.report2.raw.model.ShapeGroup;
import com.alvator.report2.raw.model.Style;
import com.alvator.report2.raw.model.StyleItem;
import com.alvator.report2.raw.model.StylesheetRef;
import com.alvator.report2.raw.model.SubReport;
import com.alvator.report2.raw.model.Table;
import com.alvator.report2.raw.model.TableBody;
import com.alvator.report2.raw.model.TableFooter;
import com.alvator.report2.raw.model.TableHeader;
import com.alvator.report2.raw.model.TableSection;
import com.alvator.report2.raw.model.VBox;
import com.alvator.sax.IBean;
import com.alvator.v2.repository.FileObject;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/**
 * Reads RML, the XML form of a RawReport that the raw beans' SAX writers (*SAXOut) write.
 * <p>
 * Each element becomes the bean whose tag name it carries. Its attributes go to the bean's setters:
 * "keep-page-count" to setKeepPageCount, and where no such setter takes text, a number, a Yes/No
 * flag or a locale, to the setter of the name plus "Name" ("report" to setReportName); "source",
 * "can-grow" and "can-shrink" are the only other spellings. Text goes to setText, and the child
 * element of a chart to its document. A bean joins its parent through the parent's add method
 * that takes it, or else through the parent's setter named by its tag ("page-header" to
 * setPageHeader); the "parameters", "sequence" and "groups" wrappers hold beans of the element
 * around them.
 * Elements in a namespace are read by their local names. Unknown elements and attributes are
 * logged and skipped.
 */
public class RMLUtil
{
    /**
     * Reads a report file of the repository. The report keeps the file, so that its relative paths
     * resolve from there.
     *
     * @param cacheProperties true to resolve every style property once (CacheBuilder), for a render
     *                        that reads them many times; a report whose cache-all-properties is
     *                        "No" is left uncached
     */
    public static RawReport readRML(FileObject fo, boolean cacheProperties)
        throws IOException, JDOMException
    {
        InputStream in = fo.getInputStream();
        RawReport report;
        try
        {
            report = read(in);
        }
        finally
        {
            in.close();
        }
        report.setFileObject(fo);
        report.loaded();
        if (cacheProperties && report.isCacheAllProperties())
        {
            report.cacheAllProperties();
        }
        return report;
    }

    /**
     * Reads a report from a stream, which stays open.
     */
    public static RawReport readRML(InputStream in)
        throws IOException, JDOMException
    {
        RawReport report = read(in);
        report.loaded();
        return report;
    }

    private static RawReport read(InputStream in)
        throws IOException, JDOMException
    {
        Element root = new SAXBuilder().build(in).getRootElement();
        if (!"report".equals(root.getName()))
        {
            throw new IOException("Not an RML report: <" + root.getName() + ">");
        }
        RawReport report = new RawReport();
        fill(report, root);
        return report;
    }

    /**
     * Sets the bean from the element's attributes, text and children.
     */
    private static void fill(IBean bean, Element e)
    {
        for (Object o : e.getAttributes())
        {
            Attribute a = (Attribute)o;
            if (a.getNamespacePrefix().length() == 0)
            {
                setAttribute(bean, a.getName(), a.getValue());
            }
        }

        Method setText = find(bean.getClass(), "setText", String.class);
        if (setText != null && e.getText().length() > 0)
        {
            invoke(setText, bean, e.getText());
        }

        List<?> children = e.getChildren();
        Method setDocument = find(bean.getClass(), "setDocument", Document.class);
        if (setDocument != null)
        {
            if (!children.isEmpty())
            {
                invoke(setDocument, bean, new Document((Element)((Element)children.get(0)).clone()));
            }
            return;
        }
        for (Object o : children)
        {
            Element child = (Element)o;
            if (WRAPPERS.contains(child.getName()))
            {
                fill(bean, child);
            }
            else
            {
                readChild(bean, child);
            }
        }
    }

    private static void readChild(IBean parent, Element e)
    {
        String tag = e.getName();
        Class<?> beanClass = BEANS.get(tag);
        if (beanClass == null)
        {
            m_Log.warn("Unknown element <" + tag + "> in <" + parent.getTagName() + ">");
            return;
        }
        IBean bean;
        try
        {
            bean = (IBean)beanClass.newInstance();
        }
        catch (Exception ex)
        {
            throw new IllegalStateException("Can't make the bean of <" + tag + ">", ex);
        }
        Method setTagName = find(beanClass, "setTagName", String.class);
        if (setTagName != null)
        {
            invoke(setTagName, bean, tag);
        }
        fill(bean, e);

        Method join = findAdd(parent.getClass(), beanClass);
        if (join == null)
        {
            join = find(parent.getClass(), "set" + camel(tag), beanClass);
        }
        if (join == null)
        {
            m_Log.warn("Element <" + tag + "> can't be held by <" + parent.getTagName() + ">");
            return;
        }
        invoke(join, parent, bean);
    }

    private static void setAttribute(IBean bean, String name, String value)
    {
        if (bean instanceof Metadata)
        {
            ((Metadata)bean).setValue(name, value);
            return;
        }
        String property = ALIASES.containsKey(name) ? ALIASES.get(name) : camel(name);
        Method setter = findSetter(bean.getClass(), property);
        if (setter == null)
        {
            setter = findSetter(bean.getClass(), property + "Name");
        }
        if (setter == null)
        {
            m_Log.warn("Unknown attribute " + name + " of <" + bean.getTagName() + ">");
            return;
        }
        Class<?> type = setter.getParameterTypes()[0];
        Object converted;
        if (type == String.class)
        {
            converted = value;
        }
        else if (type == int.class || type == Integer.class)
        {
            converted = Integer.valueOf(value.trim());
        }
        else if (type == boolean.class || type == Boolean.class)
        {
            converted = Boolean.valueOf("Yes".equalsIgnoreCase(value.trim()) || "true".equalsIgnoreCase(value.trim()));
        }
        else
        {
            String[] parts = value.split("_", 3);
            converted = new Locale(parts[0], parts.length > 1 ? parts[1] : "", parts.length > 2 ? parts[2] : "");
        }
        invoke(setter, bean, converted);
    }

    /**
     * The one-argument setter of the property (any case) that takes text, a number, a flag or a
     * locale.
     */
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

    /**
     * The one-argument method of the name (any case) that takes the type.
     */
    private static Method find(Class<?> c, String name, Class<?> argType)
    {
        for (Method m : c.getMethods())
        {
            if (m.getParameterTypes().length == 1 && m.getName().equalsIgnoreCase(name)
                && m.getParameterTypes()[0].isAssignableFrom(argType))
            {
                return m;
            }
        }
        return null;
    }

    /**
     * The one-argument add method that takes the type, the one with the narrowest argument type
     * when there are several.
     */
    private static Method findAdd(Class<?> c, Class<?> argType)
    {
        Method best = null;
        for (Method m : c.getMethods())
        {
            if (m.getParameterTypes().length == 1 && m.getName().startsWith("add")
                && m.getParameterTypes()[0].isAssignableFrom(argType)
                && (best == null || best.getParameterTypes()[0].isAssignableFrom(m.getParameterTypes()[0])))
            {
                best = m;
            }
        }
        return best;
    }

    private static void invoke(Method m, Object target, Object arg)
    {
        try
        {
            m.invoke(target, arg);
        }
        catch (InvocationTargetException ex)
        {
            Throwable cause = ex.getCause();
            if (cause instanceof RuntimeException)
            {
                throw (RuntimeException)cause;
            }
            throw new IllegalStateException(m.getName() + " failed", cause);
        }
        catch (IllegalAccessException ex)
        {
            throw new IllegalStateException(m.getName() + " failed", ex);
        }
    }

    /**
     * "keep-page-count" gives "KeepPageCount".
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

    private static void register(Class<?> beanClass, String... tags)
    {
        for (String tag : tags)
        {
            BEANS.put(tag, beanClass);
        }
    }

    private static final ElxLoggerJ m_Log = ElxLoggerJ.getLogger(RMLUtil.class);

    private static final List<String> WRAPPERS = Arrays.asList("parameters", "sequence", "groups");

    private static final List<Class<?>> VALUE_TYPES = Arrays.<Class<?>>asList(
        String.class, int.class, Integer.class, boolean.class, Boolean.class, Locale.class);

    private static final Map<String, String> ALIASES = new HashMap<String, String>();

    private static final Map<String, Class<?>> BEANS = new HashMap<String, Class<?>>();

    static
    {
        ALIASES.put("source", "DataSourceName");
        ALIASES.put("can-grow", "Growable");
        ALIASES.put("can-shrink", "Shrinkable");

        register(Metadata.class, "metadata");
        register(Security.class, "security");
        register(Script.class, "script", "function-definitions", "on-render-begin", "on-render-end");
        register(PageSetup.class, "page-setup");
        register(Parameter.class, "parameter");
        register(DataSource.class, "data-source");
        register(Style.class, "style");
        register(StyleItem.class, "item");
        register(StylesheetRef.class, "stylesheet-ref");
        register(Section.class, "section");
        register(Group.class, "group");
        register(RawElementHolder.class, RawElementHolder.PAGE_HEADER, RawElementHolder.SECTION_HEADER,
            RawElementHolder.GROUP_HEADER, RawElementHolder.DETAIL, RawElementHolder.GROUP_FOOTER,
            RawElementHolder.SECTION_FOOTER, RawElementHolder.PAGE_FOOTER);
        register(SectionInvocation.class, "section-invocation");
        register(RenderDetails.class, "render-details");
        register(ControlSource.class, "control-source");
        register(Field.class, "field");
        register(Image.class, "image");
        register(SubReport.class, "sub-report");
        register(Chart.class, "chart");
        register(CompositeChart.class, "composite-chart");
        register(CallbackElement.class, "callback");
        register(CubeHeader.class, "cube-header");
        register(CubeMeasure.class, "cube-measure");
        register(HBox.class, "hbox");
        register(VBox.class, "vbox");
        register(RTF.class, "rtf");
        register(ShapeGroup.class, "shape-group");
        register(Table.class, "table");
        register(TableHeader.class, "table-header");
        register(TableBody.class, "table-body");
        register(TableFooter.class, "table-footer");
        register(TableSection.class, "table-section");
    }

    private RMLUtil()
    {
    }
}

/** eof **/
