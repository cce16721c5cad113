package com.alvator.arch;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The program's service registry. The start registers each service under the class
 * its users ask for; code anywhere then fetches it with {@link #get(Class)}. Errors
 * and warnings meant for the user are reported through the log.
 */
public final class Elixir
{
	/**
	 * Registers a service under a class, replacing any service registered there
	 * before. A null service removes the registration.
	 */
	public static <T> void register(Class<T> cls, T service)
	{
		if (service == null)
			s_Services.remove(cls);
		else
			s_Services.put(cls, cls.cast(service));
	}

	/**
	 * Returns the service registered under the class, or null when there is none.
	 */
	public static <T> T get(Class<T> cls)
	{
		return cls.cast(s_Services.get(cls));
	}

	/**
	 * Reports an error with its cause.
	 */
	public static void error(String msg, Throwable t)
	{
		m_Log.error(msg, t);
	}

	/**
	 * Reports a warning.
	 */
	public static void warn(String msg)
	{
		m_Log.warn(msg);
	}

	private Elixir()
	{
	}

	private static final Map<Class<?>, Object> s_Services = new ConcurrentHashMap<Class<?>, Object>();

	private static final ElxLoggerJ m_Log = ElxLoggerJ.getLogger(Elixir.class);
}
