/*
 * Keeps one static table from tag names to fully qualified bean class names and derives SAX helper
 * classes from it by appending a suffix and loading that class reflectively. The static
 * initializer fills the table through add, and add can extend or overwrite it later.
 * getSAXDelegate and getSAXOutputter only read the table, and beanNames reports its values.
 * Loading uses the current thread's context class loader, so which classes can be found depends on
 * the calling thread. A lookup that fails is logged and gives a null result rather than an
 * exception.
 */
package com.alvator.report2.logical.model;

import com.alvator.arch.ElxLoggerJ;
import com.alvator.sax.IBean;
import com.alvator.sax.IBeanSAXOut;
import com.alvator.sax.SAXDelegate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BeanMap
{
    //--------------------------------------------------------------------------
    /**
     * Return the SAXDelegate for the bean class mapped to the tag name.
     * 
     * @param strTagName Tag name that identifies the correct SAXDelegate.
     * @return SAXDelegate
     */
    public static SAXDelegate getSAXDelegate(String strTagName)
    {
        SAXDelegate result = null;

        // An unmapped tag makes get return null, so the name becomes "nullSAX"; loading that
        // fails, the error is logged and null is returned. Example: "rect" gives
        // com.alvator.report2.logical.model.RectangleSAX.
        String strClassName = m_SAX.get(strTagName)+"SAX";

        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        
        try
        {
            // Passing true initializes the class, so its static initializers run on the first
            // lookup; newInstance then needs an accessible no-argument constructor.
            Class clas = Class.forName(strClassName,true,loader);
            
            if(clas != null)
            {
                result = (SAXDelegate)clas.newInstance();
            }
        }
        catch(Exception e)
        {
            // Any failure ends here and yields null: a class that cannot be loaded, cannot be
            // instantiated or is not a SAXDelegate.
            m_Log.error("Error loading SAXDelegate for "+strTagName,e);
        }
        return result;
    }

    //--------------------------------------------------------------------------
    /**
     * Return specialized SAXOut for common tags, or standard SAXOut based on tag name.
     * 
     * @param bean Used to determine class and tag name.
     * @return IBeanSAXOut
     */
    public static IBeanSAXOut getSAXOutputter(IBean bean)
    {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();

        //Find specialized SAXOutputter if it exists

        String strClassName = bean.getClass().getName()+"SAXOut";

        // The lookup goes by the bean's runtime class first, so a class with its own ...SAXOut
        // companion gets that one even when its tag maps to some other class.
        try
        {
            Class clas = Class.forName(strClassName,true,loader);

            if(clas != null)
            {
                return (IBeanSAXOut)clas.newInstance();
            }
        }
        catch(Exception e)
        {
        }

        //Find standard outputter for bean

        strClassName = m_SAX.get(bean.getTagName())+"SAXOut";
    
        // Reached when the class-specific outputter is absent or fails to load, since that first
        // failure is swallowed silently. The tag mapping is tried next, so an unmapped tag ends
        // with the name "nullSAXOut" and a logged error.
        try
        {
            Class clas = Class.forName(strClassName,true,loader);

            if(clas != null)
            {
                return (IBeanSAXOut)clas.newInstance();
            }
            return null;
        }
        catch(Exception e)
        {
            // Only this second failure is logged; null tells the caller that no outputter was
            // found.
            m_Log.error("Error loading SAXOut for "+bean.getTagName(),e);
            return null;
        }
    }

    //--------------------------------------------------------------------------
  /**
   * Maps the specified tag name to the specified bean class name.
   */
    public static void add(String strTagName,String strClassName)
    {
        // put replaces any earlier class for the same tag, so the last add for a tag wins.
        m_SAX.put(strTagName,strClassName);
    }

    //--------------------------------------------------------------------------
    /**
     * Return array of all bean names
     */
    public static String[] beanNames()
    {
        List<String> classNames = new ArrayList<String>();

        // Only the class names are collected, not the tags, and they are sorted alphabetically; a
        // class mapped from several tags would appear once per tag.
        classNames.addAll(m_SAX.values());
        Collections.sort(classNames);

        String[] result = new String[classNames.size()];

        classNames.toArray(result);
        return result;
    }

    //--------------------------------------------------------------------------
    private static Map<String,String> m_SAX = new HashMap<String,String>();

    private static final ElxLoggerJ m_Log = ElxLoggerJ.getLogger(BeanMap.class);

    //--------------------------------------------------------------------------
  // static run-time model

    static
    {
        // The table is filled when the class is first initialized, before any of its static
        // methods can run.
        try
        {
            add("annotation","com.alvator.report2.logical.model.Annotation");
            add("body","com.alvator.report2.logical.model.Body");
            add("body-part","com.alvator.report2.logical.model.BodyPart");
            add("bytes","com.alvator.report2.logical.model.ByteArray");
            add("column","com.alvator.report2.logical.model.Column");
            add("columns","com.alvator.report2.logical.model.Columns");
            add("detail","com.alvator.report2.logical.model.Detail");
            add("empty","com.alvator.report2.logical.model.Empty");
            add("fontmetrics","com.alvator.report2.logical.model.FontMetrics");
            add("fragment","com.alvator.report2.logical.model.Fragment");
            add("glint","com.alvator.report2.logical.model.Glint");
            add("graph","com.alvator.report2.logical.model.Graph");
            add("grid","com.alvator.report2.logical.model.Grid");
            add("group-footer","com.alvator.report2.logical.model.GroupFooter");
            add("group-header","com.alvator.report2.logical.model.GroupHeader");
            add("image","com.alvator.report2.logical.model.Image");
            add("line","com.alvator.report2.logical.model.Line");
            add("element","com.alvator.report2.logical.model.LogicalElement");
            add("element-holder","com.alvator.report2.logical.model.LogicalElementHolder");
            add("log","com.alvator.report2.logical.model.LogicalModelElement");
            add("report","com.alvator.report2.logical.model.LogicalReport");
            add("page","com.alvator.report2.logical.model.Page");
            add("page-break","com.alvator.report2.logical.model.PageBreak");
            add("page-footer","com.alvator.report2.logical.model.PageFooter");
            add("page-header","com.alvator.report2.logical.model.PageHeader");
            add("page-sequence","com.alvator.report2.logical.model.PageSequence");
            add("rect","com.alvator.report2.logical.model.Rectangle");
            add("reference","com.alvator.report2.logical.model.Reference");
            add("report-footer","com.alvator.report2.logical.model.ReportFooter");
            add("report-header","com.alvator.report2.logical.model.ReportHeader");
            add("rtf","com.alvator.report2.logical.model.RTF");
            // This second "element" entry replaces the LogicalElement mapping added above. The tag
            // therefore resolves to SizableElement, and LogicalElement does not appear in
            // beanNames.
            add("element","com.alvator.report2.logical.model.SizableElement");
            add("svg","com.alvator.report2.logical.model.SVG");
            add("text","com.alvator.report2.logical.model.Text");
            add("toc-list","com.alvator.report2.logical.model.TOCList");
        }
        catch(Exception ex)
        {
            // A failure here is only printed to standard error; the class still loads with
            // whatever entries were added before it.
            System.err.println("Unable to initialize BeanMap");
            ex.printStackTrace();
        }
    }

    //--------------------------------------------------------------------------

}
