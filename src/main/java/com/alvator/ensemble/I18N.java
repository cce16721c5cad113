package com.alvator.ensemble;

import java.util.ResourceBundle;

/**
 * Internationalization repository of the sorting and grouping labels.
 */
public class I18N {
	public final static ResourceBundle ENSEMBLE = ResourceBundle.getBundle("i18n.ensemble");
}
