package com.alvator.sax;

/**
 * Told when a bean it listens to changes.
 */
public interface ChangeListener
{
	/**
	 * Called after the named property of the bean changed.
	 */
	void beanChanged(ChangeNotifier bean, String propertyName);
}
