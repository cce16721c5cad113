package com.alvator.i18n;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * Message lookup for Java callers.
 */
public class I18NUtilJ
{
	/**
	 * Formats the bundle's message for key with MessageFormat, in the bundle's locale: {0} is the
	 * first argument, {1} the second, and so on.
	 * @throws java.util.MissingResourceException if the bundle has no such key
	 */
	public static String getString(ResourceBundle bundle, String key, Object... args)
	{
		return new MessageFormat(bundle.getString(key), bundle.getLocale()).format(args);
	}
}
