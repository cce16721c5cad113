package com.alvator.sax;

/**
 * A bean that tells its {@link ChangeListener}s when one of its properties changes.
 */
public interface ChangeNotifier
{
	void addChangeListener(ChangeListener listener);

	void removeChangeListener(ChangeListener listener);

	/**
	 * Tells every listener that the named property changed.
	 */
	void notifyChanged(String propertyName);
}
