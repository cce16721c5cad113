package com.alvator.opc

import com.aspose.words.Document
import com.alvator.arch.LoggingHelper2
import com.alvator.opc.docprocessor.Config

import scala.jdk.CollectionConverters._

/**
 * The merge step of the post-processing: when the template holds an "/Elx/Aspose/Merge" paragraph,
 * the render's parameters fill the document's merge fields of the same names.
 */
object Merge extends LoggingHelper2 {

  def run(config: Config)(params: java.util.Map[String, String])(doc: Document): Document = {
    if (config.getNode("/Elx/Aspose/Merge") != null) {
      val (names, values) = params.asScala.toList.unzip
      log.info(s"Merging ${names.size} parameter(s) into merge fields")
      doc.getMailMerge.execute(names.toArray, values.toArray[AnyRef])
    }
    doc
  }
}
