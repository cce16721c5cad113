package com.alvator.arch;

/**
 * An object that can hand out a view of itself, or of a helper it holds, for a
 * requested interface.
 */
public interface IAdaptable
{
	/**
	 * Returns the adapter for the class, or null when the object offers none.
	 */
	<T> T getAdapter(Class<T> cls);
}
