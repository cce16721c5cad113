package com.alvator.arch.util

import java.io.{PrintWriter, StringWriter}

/**
 * What is kept of a throwable for a record: its class, message and stack trace as text.
 */
case class ThrowableInfo(className: String, message: String, stackTrace: String) {
  override def toString: String = if (message == null) className else s"$className: $message"
}

object ThrowableInfo {
  def apply(t: Throwable): ThrowableInfo = {
    val sw = new StringWriter()
    t.printStackTrace(new PrintWriter(sw))
    ThrowableInfo(t.getClass.getName, t.getMessage, sw.toString)
  }
}
