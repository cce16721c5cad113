package com.alvator.report2.html;

import java.util.ResourceBundle;

/**
 * Internationalization repository of the HTML output.
 */
public class I18N {
	/**
	 * Texts of the page navigation, formatted with MessageFormat.
	 */
	public final static ResourceBundle NAVIGATION = ResourceBundle.getBundle("i18n.navigation");
}
