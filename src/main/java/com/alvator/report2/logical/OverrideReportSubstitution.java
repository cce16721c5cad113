package com.alvator.report2.logical;

import java.util.Map;

/**
 * A report substitution in which given values (e.g. a user's parameters) come first. A key without
 * any value gives "", which {@link com.alvator.report2.data.DataCache} takes as no value, so that
 * its fallbacks apply.
 */
public class OverrideReportSubstitution extends ReportSubstitution {
    /**
     * @param overrides the values that come first, or <code>null</code> for none
     */
    public OverrideReportSubstitution(Map<String,String> overrides) {
        m_Overrides = overrides;
    }

    public String getValue(String key, String format) {
        if (m_Overrides != null && m_Overrides.containsKey(key))
            return m_Overrides.get(key);
        String value = super.getValue(key, format);
        return value == null ? "" : value;
    }

    private final Map<String,String> m_Overrides;
}
