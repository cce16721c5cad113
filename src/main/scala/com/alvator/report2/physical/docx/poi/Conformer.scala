/*
 * Round-trips DOCX bytes through Apache POI, writing the reparsed document to the given stream.
 */
package com.alvator.report2
package physical.docx.poi

import java.io._

import org.apache.poi.xwpf.usermodel._

object Conformer {
  def conform(bytes: Array[Byte], os: OutputStream): Unit = {
    val xDoc = new XWPFDocument(new ByteArrayInputStream(bytes))

    xDoc.write(os)
  }
}
