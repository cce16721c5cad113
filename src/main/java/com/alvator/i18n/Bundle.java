package com.alvator.i18n;

import java.util.ResourceBundle;

import scala.Option;

/**
 * The general message bundle, i18n/arch.properties, that other bundles fall back to.
 */
public class Bundle
{
	public final static ResourceBundle ARCH = ResourceBundle.getBundle("i18n.arch");

	public final static ResourceMap ARCH_MAP = new ResourceMap(Option.<ResourceMap>empty(), ARCH);
}
