/*
 * Serializes a chart bean tree as SAX events in the CML namespace, and process drives that onto an
 * XMLWriter. Bean outputters come from BeanMap, while plain values are matched by their exact
 * runtime class in one static table that is filled when the class loads and shared by all
 * instances.
 */
package com.alvator.chart2.sax;

import com.alvator.arch.ElxLoggerJ;
import com.alvator.arch.xml.XMLWriter;
import com.alvator.chart2.ChartConstants;
import com.alvator.chart2.model.BeanMap;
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

public class CMLSAXOut extends AbstractSAXOut
  {
  
  // constructor
  public CMLSAXOut(ContentHandler handler, Object root, boolean generateXML)
    {
    // Every instance writes into the CML namespace; the handler, the root object and the
    // declaration flag go to the superclass unchanged.
    super(handler, root, generateXML, ChartConstants.NS_CML);
    }
      
  // static SAX outputter
  public static void process(XMLWriter store, IBean root, boolean generateXMLDecl)
    {
    // process keeps no reference to the outputter; after building it, it only disposes of the
    // entity resolver when there is one.
    EntityResolver resolver = new CMLSAXOut(store, root, generateXMLDecl).getEntityResolver();
    if (resolver != null)
      { resolver.dispose(); 
      }
    }
    
  public ElxLoggerJ getLog() { return m_Log; }
  
  protected IBeanSAXOut lookupBeanOutputter (IBean bean)
    { return BeanMap.getSAXOutputter(bean); }
                         
  /**
   * The match is by exact class, so data must be non-null, and a subclass or any type not
   * registered below gets null.
   */
  protected IBaseSAXOut lookupBaseOutputter (Object data)
    { return m_BaseOutputters.get(data.getClass()); }
 
  // member variables
  private static ElxLoggerJ m_Log = ElxLoggerJ.getLogger(CMLSAXOut.class);
  
  // static data
  static private Map<Class<?>,IBaseSAXOut> m_BaseOutputters = new HashMap<>();
  static
    {
    // standard outputters
    try
      {
      m_BaseOutputters.put(String.class,       new BaseStringSAXOut ());
        
      // One number outputter instance is shared by all six boxed number types.
      IBaseSAXOut s = new BaseNumberSAXOut();
      m_BaseOutputters.put(Double.class,        s);
      m_BaseOutputters.put(Float.class,         s);
      m_BaseOutputters.put(Long.class,          s);
      m_BaseOutputters.put(Integer.class,       s);
      m_BaseOutputters.put(Short.class,         s);
      m_BaseOutputters.put(Byte.class,          s);
      }
    catch (Exception e)
      { m_Log.error("Can't initialize outputters: " + e, e); }
    }
  }
