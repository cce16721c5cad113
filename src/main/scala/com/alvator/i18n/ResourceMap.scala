package com.alvator.i18n

import java.util.{MissingResourceException, ResourceBundle}

/**
 * Looks messages up in a bundle, then in the parent map for keys the bundle lacks.
 */
class ResourceMap(val parent: Option[ResourceMap], val bundle: ResourceBundle) {

  /**
   * @throws MissingResourceException if neither this bundle nor a parent has the key
   */
  def getString(key: String): String =
    if (bundle.containsKey(key)) bundle.getString(key)
    else parent match {
      case Some(p) => p.getString(key)
      case None => throw new MissingResourceException("No resource for " + key, getClass.getName, key)
    }
}
