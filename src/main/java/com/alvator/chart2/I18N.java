package com.alvator.chart2;

import java.util.ResourceBundle;

/**
 * Internationalization repository of the chart labels.
 */
public class I18N {
	public final static ResourceBundle CHART = ResourceBundle.getBundle("i18n.chart");
}
