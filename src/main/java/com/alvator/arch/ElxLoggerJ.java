package com.alvator.arch;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The program's logger, a thin layer over java.util.logging. The levels map as
 * debug to FINE, info to INFO, warn to WARNING and error to SEVERE.
 */
public class ElxLoggerJ
{
	/**
	 * Returns the logger named after the given class.
	 */
	public static ElxLoggerJ getLogger(Class<?> cls)
	{
		return getLogger(cls.getName());
	}

	/**
	 * Returns the logger with the given name.
	 */
	public static ElxLoggerJ getLogger(String name)
	{
		return new ElxLoggerJ(Logger.getLogger(name));
	}

	private ElxLoggerJ(Logger logger)
	{
		m_Logger = logger;
	}

	public void debug(String msg)
	{
		m_Logger.log(Level.FINE, msg);
	}

	public void info(String msg)
	{
		m_Logger.log(Level.INFO, msg);
	}

	public void warn(String msg)
	{
		m_Logger.log(Level.WARNING, msg);
	}

	public void warn(String msg, Throwable t)
	{
		m_Logger.log(Level.WARNING, msg, t);
	}

	public void error(String msg)
	{
		m_Logger.log(Level.SEVERE, msg);
	}

	public void error(String msg, Throwable t)
	{
		m_Logger.log(Level.SEVERE, msg, t);
	}

	private final Logger m_Logger;
}
