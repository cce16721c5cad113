package com.alvator.report2.script;

import com.alvator.arch.ElxLoggerJ;
import com.alvator.js.JavaScriptEngine;
import com.alvator.js.ScriptException;

/**
 * Evaluates a render's scripts, in JavaScript, on the thread's {@link JavaScriptEngine}.
 */
public class ScriptEngine {
    public ScriptEngine() {
        m_Engine = JavaScriptEngine.getInstance();
    }

    /**
     * Evaluates a script; a leading "=" is dropped.
     *
     * @return the result, or <code>null</code> when the script fails (the failure is logged)
     */
    public Object evaluate(String script) {
        return evaluate("javascript", "script", script.startsWith("=") ? script.substring(1) : script);
    }

    /**
     * Evaluates a script.
     *
     * @param language the language; only "javascript" is known
     * @param name the name the script goes by in error messages
     * @param script the script text
     * @return the result, or <code>null</code> when the script fails (the failure is logged)
     * @throws IllegalArgumentException for another language
     */
    public Object evaluate(String language, String name, String script) {
        if (!"javascript".equalsIgnoreCase(language))
            throw new IllegalArgumentException("No script language " + language);
        try {
            return m_Engine.evaluate(name, script);
        } catch (ScriptException e) {
            m_Log.error("Error in " + name + " \"" + script + "\": " + e.getMessage());
            return null;
        }
    }

    private final JavaScriptEngine m_Engine;

    private static final ElxLoggerJ m_Log = ElxLoggerJ.getLogger(ScriptEngine.class);
}
