package com.alvator.report2.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Replaces ${name} variables in text with the values held in a map. Renderers put the page
 * number under "#", the page count under "##" and "n of m" under "@". A variable without a value
 * stays as written, and values are not substituted again.
 */
public class VariableSubstitution
{
    public VariableSubstitution()
    {
        this(new HashMap<String, Object>());
    }

    /**
     * Uses the given map itself, so later changes to it apply to later substitutions.
     */
    public VariableSubstitution(Map map)
    {
        m_Map = map;
        m_Substitution = new com.alvator.util.VariableSubstitution(new com.alvator.util.VariableSubstitution.ICallback()
        {
            public String getValue(String name)
            {
                Object value = m_Map.get(name);
                return (value == null) ? null : value.toString();
            }
        });
    }

    /**
     * Returns the live map of variable values.
     */
    public Map getMap()
    {
        return m_Map;
    }

    /**
     * Returns the text with each known ${name} replaced; null gives null.
     */
    public String substitute(String text)
    {
        return m_Substitution.substitute(text);
    }

    private Map m_Map;
    private com.alvator.util.VariableSubstitution m_Substitution;
}
