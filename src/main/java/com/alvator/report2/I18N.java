/*
 * Holds the report message bundle, loaded once at class initialization, and a resource map pairing
 * it with Bundle.ARCH_MAP.
 */
package com.alvator.report2;

import com.alvator.i18n.Bundle;
import com.alvator.i18n.ResourceMap;

import java.util.ResourceBundle;

import scala.Option;

/**
 * Internationalization repository.
 */
public class I18N {
	public final static ResourceBundle ERD = ResourceBundle.getBundle("i18n.erd");
	public final static ResourceMap ERD_MAP = new ResourceMap(Option.apply(Bundle.ARCH_MAP), ERD);
}
