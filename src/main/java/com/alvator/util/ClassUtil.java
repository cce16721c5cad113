package com.alvator.util;

import com.alvator.arch.ElxLoggerJ;

/**
 * Class loading helpers.
 */
public class ClassUtil
{
	/**
	 * Makes an instance of the named class through its public no-argument constructor. The
	 * class is looked up with the context class loader. Gives null, after logging, when the
	 * class can't be found or instantiated.
	 */
	public static Object newInstance(String className)
	{
		try
		{
			ClassLoader loader = Thread.currentThread().getContextClassLoader();
			if (loader == null)
			{
				loader = ClassUtil.class.getClassLoader();
			}
			return Class.forName(className, true, loader).newInstance();
		}
		catch (Exception | LinkageError e)
		{
			m_Log.warn("Can't create an instance of " + className + ": " + e);
			return null;
		}
	}

	private static final ElxLoggerJ m_Log = ElxLoggerJ.getLogger(ClassUtil.class);
}
