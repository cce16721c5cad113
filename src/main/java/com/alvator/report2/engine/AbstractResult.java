/*
 * Keeps each feature as text under its name; setting a name again replaces the earlier value, and
 * a name never set reads as null.
 */
package com.alvator.report2.engine;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds a result's features.
 */
public abstract class AbstractResult implements Result
{
    public void setFeature(String name, String value)
    {
        m_Features.put(name, value);
    }

    public String getFeature(String name)
    {
        return m_Features.get(name);
    }

    private final Map<String, String> m_Features = new HashMap<String, String>();
}
