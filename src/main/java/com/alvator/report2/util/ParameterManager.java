/*
 * Stores string parameters by key in a single map, filled from RML param elements, from Parameter
 * iterators or one at a time. A later value for the same key replaces the earlier one.
 * addToPushContext passes the map to a DefaultPushContext so data pushing can see the parameters.
 */
package com.alvator.report2.util;

import com.alvator.arch.ElxLoggerJ;
import com.alvator.data2.DefaultPushContext;
import org.jdom.Element;
import com.alvator.report2.RenderConstants;
import com.alvator.report2.raw.model.Parameter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

//
// Holds user-defined parameters.
//
public class ParameterManager implements RenderConstants {

    public void addToPushContext(DefaultPushContext pctx) {
        pctx.setParameters(m_Parameters);
    }

    public String lookup(String name) {
        return m_Parameters.get(name);
    }

    /**
     * The default is returned both when the key is absent and when null was stored for it through
     * addParameter.
     */
    public String lookup(String name, String initial) {
        String result = m_Parameters.get(name);
        if (result == null) {
            result = initial;
        }
        return result;
    }

    public void addParameter(String name, String value) {
        m_Parameters.put(name, value);
    }

    public void addParameters(Element element) {
        if (element != null) {
            // Only "param" children in the RML namespace are read, and entries missing either Key
            // or Value are skipped.
            List<Element> children = element.getChildren("param", NS_RML);
            for (Element curr : children) {
                String name = curr.getAttributeValue("Key");
                String value = curr.getAttributeValue("Value");
                if (name != null && value != null) {
                    m_Parameters.put(name, value);
                }
            }
        } else {
            m_Log.error("No <parameters> element available");
        }
    }

    public void addParameters(Iterator it) {
        while (it.hasNext()) {
            // Every element must be a Parameter, or the cast throws ClassCastException; pairs with
            // a null key or value are skipped.
            Parameter next = (Parameter) it.next();
            String key = next.getKey();
            String value = next.getValue();
            if (key != null && value != null) {
                m_Parameters.put(key, value);
            }
        }
    }

    private Map<String,String> m_Parameters = new HashMap<String,String>();
    private static ElxLoggerJ m_Log = ElxLoggerJ.getLogger(ParameterManager.class);
}
