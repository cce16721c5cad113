package com.alvator.arch

/**
 * The MIME types the program produces and handles.
 */
object MimeTypes {
  val PDF = MimeType("application/pdf")
  val RTF = MimeType("application/rtf")
  val EXCEL = MimeType("application/vnd.ms-excel")
  val DOCX = MimeType("application/vnd.openxmlformats-officedocument.wordprocessingml.document")
  val XPS = MimeType("application/vnd.ms-xpsdocument")
  val ZIP = MimeType("application/zip")
  /** A zip of HTML pages, their images and navigation. */
  val HTML = MimeType("text/html")
  val SVG_ZIP = MimeType("image/svg+xml")
  /** The program's own Glint drawing format. */
  val GLINT = MimeType("application/x-glint")
  /** Output sent to a printer rather than to a stream. */
  val PRINT = MimeType("application/x-print")
}
