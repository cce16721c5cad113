package com.alvator.report2.logical;

import com.alvator.data2.Data;

import java.util.HashMap;
import java.util.Map;

/**
 * The data of a named data source in a render, with the properties it is loaded with: at first
 * the properties of the current render.
 */
public class DataHolder {
    public DataHolder(String name) {
        m_Name = name;
        RenderStack rs = RenderStack.current();
        if (rs != null)
            m_Properties.putAll(rs.getProperties());
    }

    public String getName() {
        return m_Name;
    }

    /**
     * @return the data, or <code>null</code> before it is set
     */
    public Data getData() {
        return m_Data;
    }

    public void setData(Data data) {
        m_Data = data;
    }

    /**
     * @return the properties to load the data with; changes to the map are kept
     */
    public Map<String,String> getProperties() {
        return m_Properties;
    }

    private final String m_Name;
    private Data m_Data;
    private final Map<String,String> m_Properties = new HashMap<String,String>();
}
