package com.alvator.report2.logical;

import com.alvator.report2.raw.model.DataSource;
import com.alvator.report2.raw.model.IResourceProvider;
import com.alvator.report2.script.ScriptEngine;
import com.alvator.v2.repository.FileObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

/**
 * The state of the render running on the current thread: the report it renders, the render's
 * properties (its parameters), its script engine, and a stack of the data being rendered, the
 * innermost on top.
 */
public class RenderStack {
    /**
     * @return the current thread's render stack, or <code>null</code> outside a render
     */
    public static RenderStack current() {
        return s_Current.get();
    }

    /**
     * Makes a stack the current thread's; <code>null</code> ends it.
     */
    public static void setCurrent(RenderStack stack) {
        if (stack == null)
            s_Current.remove();
        else
            s_Current.set(stack);
    }

    /**
     * @param report the report rendered
     * @param properties the render's properties, or <code>null</code> for none
     */
    public RenderStack(IResourceProvider report, Map<String,String> properties) {
        m_Report = report;
        if (properties != null)
            m_Properties.putAll(properties);
        m_ScriptEngine = new ScriptEngine();
    }

    public ScriptEngine getScriptEngine() {
        return m_ScriptEngine;
    }

    /**
     * Makes data the innermost data being rendered.
     */
    public void push(DataHolder holder) {
        m_Holders.push(holder);
    }

    public DataHolder pop() {
        return m_Holders.pop();
    }

    /**
     * @return the innermost data being rendered, or <code>null</code> when there is none
     */
    public DataHolder getContext() {
        return m_Holders.isEmpty() ? null : m_Holders.peek();
    }

    /**
     * @return the report's data source of the name, or <code>null</code>
     */
    public DataSource getDataSource(String name) {
        return m_Report.getDataSource(name);
    }

    /**
     * @return the render's property of the name, else the report's, else <code>null</code>
     */
    public String getProperty(String name) {
        String value = m_Properties.get(name);
        return value != null ? value : m_Report.getProperty(name);
    }

    /**
     * @return the render's properties
     */
    public Map<String,String> getProperties() {
        return Collections.unmodifiableMap(m_Properties);
    }

    /**
     * @return the file at a path relative to the report, or <code>null</code> when there is none
     */
    public FileObject getFile(String path) {
        return m_Report.getFile(path);
    }

    private final IResourceProvider m_Report;
    private final Map<String,String> m_Properties = new HashMap<String,String>();
    private final ScriptEngine m_ScriptEngine;
    private final Stack<DataHolder> m_Holders = new Stack<DataHolder>();

    private static final ThreadLocal<RenderStack> s_Current = new ThreadLocal<RenderStack>();
}
