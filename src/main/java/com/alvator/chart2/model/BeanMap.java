package com.alvator.chart2.model;

import com.alvator.arch.ElxLoggerJ;
import com.alvator.sax.IBean;
import com.alvator.sax.IBeanSAXOut;

import java.util.HashMap;
import java.util.Map;

/**
 * Static registry of the chart model (CML): tag names to bean class names. A bean's writer is the
 * class named by its own class name plus "SAXOut", or else that of the class registered for its
 * tag.
 */
public class BeanMap
{
    //--------------------------------------------------------------------------
    /**
     * Returns a new bean of the class mapped to the tag name, or null for an unmapped tag.
     */
    public static IBean newBean(String strTagName)
    {
        String strClass = m_SAX.get(strTagName);
        if (strClass == null)
        {
            return null;
        }
        try
        {
            return (IBean)Class.forName(strClass, true, Thread.currentThread().getContextClassLoader()).newInstance();
        }
        catch (Exception e)
        {
            m_Log.error("Error creating bean for " + strTagName, e);
            return null;
        }
    }

    //--------------------------------------------------------------------------
    /**
     * Returns the writer of the bean, or null (logged) when there is none.
     */
    public static IBeanSAXOut getSAXOutputter(IBean bean)
    {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        try
        {
            return (IBeanSAXOut)Class.forName(bean.getClass().getName() + "SAXOut", true, loader).newInstance();
        }
        catch (Exception e)
        {
            // no writer of its own: try the one of the class mapped to its tag
        }
        String strClass = m_SAX.get(bean.getTagName());
        try
        {
            if (strClass != null)
            {
                return (IBeanSAXOut)Class.forName(strClass + "SAXOut", true, loader).newInstance();
            }
        }
        catch (Exception e)
        {
            m_Log.error("Error loading SAXOut for " + bean.getTagName(), e);
            return null;
        }
        m_Log.error("No SAXOut for " + bean.getTagName());
        return null;
    }

    //--------------------------------------------------------------------------
    /**
     * Maps the tag name to the bean class name; a later add for the same tag replaces it.
     */
    public static void add(String strTagName, String strClassName)
    {
        m_SAX.put(strTagName, strClassName);
    }

    //--------------------------------------------------------------------------
    private static final Map<String,String> m_SAX = new HashMap<String,String>();

    private static final ElxLoggerJ m_Log = ElxLoggerJ.getLogger(BeanMap.class);

    static
    {
        add("chart", "com.alvator.chart2.model.Chart");
        add("composite-chart", "com.alvator.chart2.model.CompositeChart");
        add("font", "com.alvator.chart2.model.Font");
        add("Group", "com.alvator.chart2.model.Group");
        add("heatmap-lookup-item", "com.alvator.chart2.model.HeatMapLookupItem");
        add("meter-interval", "com.alvator.chart2.model.MeterInterval");
        add("meter-type", "com.alvator.chart2.model.MeterType");
        add("meter-ui", "com.alvator.chart2.model.MeterUi");
        add("painter", "com.alvator.chart2.model.Painter");
        add("position", "com.alvator.chart2.model.Position");
        add("Stroke", "com.alvator.chart2.model.Stroke");
    }
}
