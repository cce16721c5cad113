package com.alvator.arch.job

import com.alvator.arch.LoggingHelper2

/**
 * The job log: entries and messages of the running job go to the log, a failure at error
 * level with its stack trace.
 */
object JobLogging extends LoggingHelper2 {

  def add(entry: JobEntry): Unit = entry match {
    case JobException(info) => log.error(s"Job failed: $info\n${info.stackTrace}")
    case _ => log.info(entry.toString)
  }

  /** A message from a step of the job, named by source. */
  def info(source: String, message: String): Unit = log.info(s"$source: $message")
}
