package com.alvator.data2;

import java.util.HashMap;
import java.util.Map;

/**
 * A push context holding parameter values set by name.
 */
public class DefaultPushContext implements PushContext {
    public String getParameter(String name) {
        return m_Parameters.get(name);
    }

    /**
     * Sets a parameter, replacing any earlier value.
     */
    public void setParameter(String name, String value) {
        m_Parameters.put(name, value);
    }

    /**
     * Sets every parameter of the map, replacing earlier values of the same names.
     */
    public void setParameters(Map<String,String> parameters) {
        m_Parameters.putAll(parameters);
    }

    private final Map<String,String> m_Parameters = new HashMap<String,String>();
}
