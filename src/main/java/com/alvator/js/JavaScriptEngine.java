package com.alvator.js;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.RhinoException;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Undefined;
import org.mozilla.javascript.Wrapper;

import java.util.Stack;

/**
 * Runs JavaScript on Rhino. Each thread shares one engine through getInstance until
 * disposeInstance drops it. Scripts run in the innermost pushed scope; pushed scopes chain to
 * the one below them and finally to the global scope, which holds the standard objects and the
 * declared beans.
 */
public class JavaScriptEngine
{
	/**
	 * The engine of the current thread, made on first use.
	 */
	public static JavaScriptEngine getInstance()
	{
		JavaScriptEngine engine = s_Instance.get();
		if (engine == null)
		{
			engine = new JavaScriptEngine();
			s_Instance.set(engine);
		}
		return engine;
	}

	/**
	 * Drops the current thread's engine with its beans and scopes; the next getInstance makes a
	 * fresh one.
	 */
	public static void disposeInstance()
	{
		s_Instance.remove();
	}

	private JavaScriptEngine()
	{
		reset();
	}

	/**
	 * Starts over with a new global scope: declared beans, script definitions and pushed scopes
	 * are gone.
	 */
	public void reset()
	{
		Context cx = Context.enter();
		try
		{
			m_Global = cx.initStandardObjects();
		}
		finally
		{
			Context.exit();
		}
		m_Scopes.clear();
	}

	/**
	 * Makes a Java object visible to scripts as a global variable.
	 */
	public void declareBean(String name, Object bean)
	{
		Context cx = Context.enter();
		try
		{
			ScriptableObject.putProperty(m_Global, name, Context.javaToJS(bean, m_Global));
		}
		finally
		{
			Context.exit();
		}
	}

	/**
	 * Makes the scope the one scripts run in. Names it lacks are looked up in the scope that was
	 * current before.
	 */
	public void pushScope(Scriptable scope)
	{
		scope.setParentScope(getScope());
		m_Scopes.push(scope);
	}

	/**
	 * Returns to the scope that was current before the last pushScope.
	 */
	public void popScope()
	{
		m_Scopes.pop();
	}

	/**
	 * Runs a script in the current scope.
	 * @param name   the name the script is known by in error messages
	 * @param script the script text
	 * @return the value of the last statement as a Java object: undefined gives null, wrapped
	 *         Java objects are unwrapped and JavaScript strings become Strings
	 */
	public Object evaluate(String name, String script) throws ScriptException
	{
		Context cx = Context.enter();
		try
		{
			cx.setOptimizationLevel(-1);
			return toJava(cx.evaluateString(getScope(), script, name, 1, null));
		}
		catch (RhinoException e)
		{
			throw new ScriptException(e.getMessage(), e);
		}
		finally
		{
			Context.exit();
		}
	}

	private Scriptable getScope()
	{
		return m_Scopes.isEmpty() ? m_Global : m_Scopes.peek();
	}

	private static Object toJava(Object value)
	{
		if (value instanceof Undefined)
		{
			return null;
		}
		if (value instanceof Wrapper)
		{
			return ((Wrapper)value).unwrap();
		}
		if (value instanceof CharSequence)
		{
			return value.toString();
		}
		return value;
	}

	private static final ThreadLocal<JavaScriptEngine> s_Instance = new ThreadLocal<JavaScriptEngine>();

	private Scriptable m_Global;
	private Stack<Scriptable> m_Scopes = new Stack<Scriptable>();
}
