package com.alvator.arch;

/**
 * An object that holds resources until it is told it is no longer needed.
 */
public interface IDisposable
{
	/**
	 * Releases what the object holds; it is not used afterwards.
	 */
	void dispose();
}
