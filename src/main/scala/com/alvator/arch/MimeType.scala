package com.alvator.arch

/**
 * A MIME type such as "application/pdf". Equal when the strings are equal.
 */
case class MimeType(value: String) {
  override def toString: String = value
}
