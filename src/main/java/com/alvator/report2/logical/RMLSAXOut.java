package com.alvator.report2.logical;

import com.alvator.arch.ElxLoggerJ;
import com.alvator.report2.RenderConstants;
import com.alvator.report2.logical.model.BeanMap;
import com.alvator.sax.AbstractSAXOut;
import com.alvator.sax.IBaseSAXOut;
import com.alvator.sax.IBean;
import com.alvator.sax.IBeanSAXOut;
import com.alvator.sax.delegates.BaseNumberSAXOut;
import com.alvator.sax.delegates.BaseStringSAXOut;
import com.alvator.sax.util.EntityResolver;

import java.util.HashMap;
import java.util.Map;

import org.xml.sax.ContentHandler;

/**
 * Writes a tree of report beans as SAX events, in the RML namespace. Each bean is written by the
 * writer BeanMap finds for it: the one named after its class, so raw beans inside the logical
 * model (page setups, parameters) are written by their own writers.
 */
public class RMLSAXOut extends AbstractSAXOut
{
    public RMLSAXOut(ContentHandler handler, Object root, boolean generateXML)
    {
        super(handler, root, generateXML, RenderConstants.NS_RML.getURI());
    }

    /**
     * Writes the tree below root into the handler, as a whole document when generateXMLDecl is
     * set.
     */
    public static void process(ContentHandler handler, IBean root, boolean generateXMLDecl)
    {
        EntityResolver resolver = new RMLSAXOut(handler, root, generateXMLDecl).getEntityResolver();
        if (resolver != null)
        {
            resolver.dispose();
        }
    }

    public ElxLoggerJ getLog()
    {
        return m_Log;
    }

    protected IBeanSAXOut lookupBeanOutputter(IBean bean)
    {
        return BeanMap.getSAXOutputter(bean);
    }

    protected IBaseSAXOut lookupBaseOutputter(Object data)
    {
        return m_BaseOutputters.get(data.getClass());
    }

    private static ElxLoggerJ m_Log = ElxLoggerJ.getLogger(RMLSAXOut.class);

    private static Map<Class<?>, IBaseSAXOut> m_BaseOutputters = new HashMap<Class<?>, IBaseSAXOut>();

    static
    {
        m_BaseOutputters.put(String.class, new BaseStringSAXOut());
        IBaseSAXOut number = new BaseNumberSAXOut();
        m_BaseOutputters.put(Double.class, number);
        m_BaseOutputters.put(Float.class, number);
        m_BaseOutputters.put(Long.class, number);
        m_BaseOutputters.put(Integer.class, number);
        m_BaseOutputters.put(Short.class, number);
        m_BaseOutputters.put(Byte.class, number);
    }
}
