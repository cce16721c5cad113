package com.alvator.arch

/**
 * Gives a class or object a `log` named after it (an object's trailing `$` dropped).
 */
trait LoggingHelper2 {
  protected lazy val log: ElxLoggerJ = ElxLoggerJ.getLogger(getClass.getName.stripSuffix("$"))
}
