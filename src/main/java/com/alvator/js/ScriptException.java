package com.alvator.js;

/**
 * A script failed to compile or to run.
 */
public class ScriptException extends Exception
{
	public ScriptException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
