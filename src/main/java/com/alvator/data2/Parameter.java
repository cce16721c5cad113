package com.alvator.data2;

/**
 * A parameter a data source declares, with the value it takes when the push gives none.
 */
public class Parameter {
    public Parameter(String name, String defaultValue) {
        m_Name = name;
        m_DefaultValue = defaultValue;
    }

    public String getName() {
        return m_Name;
    }

    /**
     * @return the default value, or <code>null</code> when the parameter has none
     */
    public String getDefaultValue() {
        return m_DefaultValue;
    }

    private final String m_Name;
    private final String m_DefaultValue;
}
