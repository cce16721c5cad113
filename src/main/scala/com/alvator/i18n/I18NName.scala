package com.alvator.i18n

import java.util.ResourceBundle

/**
 * A name shown to the user as the text its bundle holds under key; the name itself when the
 * bundle has no such key.
 */
class I18NName(name: String, val bundle: ResourceBundle, val key: String) extends Name(name) {

  override def toString: String =
    if (bundle.containsKey(key)) bundle.getString(key) else name
}

object I18NName {
  def apply(name: String, bundle: ResourceBundle, key: String): I18NName = new I18NName(name, bundle, key)
}
