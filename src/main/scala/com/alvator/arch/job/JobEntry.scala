package com.alvator.arch.job

import com.alvator.arch.MimeType
import com.alvator.arch.util.ThrowableInfo

/**
 * A fact about the running job, recorded through [[JobLogging]].
 */
sealed trait JobEntry

/** The MIME type of the job's output. */
case class JobMimeType(mimeType: MimeType) extends JobEntry

/** The number of bytes the job wrote. */
case class JobByteCount(bytes: Long) extends JobEntry

/** The number of data records the job read. */
case class JobRecordCount(records: Int) extends JobEntry

/** A failure of the job. */
case class JobException(info: ThrowableInfo) extends JobEntry
