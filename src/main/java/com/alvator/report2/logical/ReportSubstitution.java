package com.alvator.report2.logical;

import com.alvator.data2.ArgumentMap;

/**
 * Gives <code>${key}</code> values in the current render: a key starting with "=" is a script,
 * evaluated by the render's script engine and turned to text as the script would (5, not 5.0); any other key is a property of the render (see
 * {@link RenderStack#getProperty}). Outside a render there are no values.
 */
public class ReportSubstitution implements ArgumentMap.ICallback {
    public String getValue(String key, String format) {
        RenderStack rs = RenderStack.current();
        if (rs == null)
            return null;
        if (key.startsWith("=")) {
            Object value = rs.getScriptEngine().evaluate(key);
            return value == null ? null : org.mozilla.javascript.Context.toString(value);
        }
        return rs.getProperty(key);
    }
}
