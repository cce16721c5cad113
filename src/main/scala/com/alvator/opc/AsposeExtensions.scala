/*
 * Converts a Package into a DOCX written to the given stream. When Aspose is enabled, the package
 * is zipped into memory, loaded as a Document and passed through an ordered chain of
 * Document-to-Document steps: HTML replacements, an optional resize, then merge. Otherwise the
 * package is zipped straight to the stream.
 */
package com.alvator.opc

import java.io.{ByteArrayInputStream, ByteArrayOutputStream, OutputStream}

import com.aspose.words.Document
import com.alvator.arch.LoggingHelper2
import docprocessor._

import scala.collection.JavaConverters._
import scala.util.{Failure, Success, Try}

object AsposeExtensions extends LoggingHelper2 {

  type Flow = Document => Document

  def run(resourceLoader: ResourceLoader, config: Config, pkg: Package, jparams: java.util.Map[String, String], os: OutputStream): Unit = {

    if (AsposeWords.asposeEnabled) {
      val doc = packageToDoc(pkg)

      val params = jparams.asScala.toMap
      val replace: List[Flow] = config.getAsposeReplacements.asScala.toList.flatMap(buildReplacement(resourceLoader, params))
      val resize: List[Flow] = if (config.getAsposeResize) List(inPlace(AsposeResize.run)) else Nil
      val merge:  List[Flow] = List(Merge.run(config)(jparams))
      val steps = List(replace, resize, merge).flatten

      // Each step receives the document returned by the previous one, so replacements run before
      // resize and merge.
      val finalDoc = steps.foldLeft(doc) {case (in, step) => step(in)}
      finalDoc.save(os, com.aspose.words.SaveFormat.DOCX)
    } else {
      ZipWriter.write(pkg, os)
    }
  }

  def buildReplacement(rl: ResourceLoader, params: Map[String, String])(pair: (String, String)): Option[Flow] = {
    import com.alvator.arch.param._
    // The pair's second element is a template naming the resource, and the loaded HTML is
    // substituted with the same params; the first element is the find pattern.
    Try (ReplacementLoader.run(rl, Template(pair._2).substitute(params))) match {
      case Success(html) =>
        Some(inPlace(AsposeReplace.run(pair._1, Template(html).substitute(params))))
      // A failed load drops only this replacement; the other steps still run.
      case Failure(ex) =>
        log.error(s"Can't load $pair: $ex")
        None
    }

  }

  /**
   * Wraps a mutating step as a Flow that returns the same document instance.
   */
  def inPlace(fn: Document => Unit)(doc: Document): Document = {
    fn(doc)
    doc
  }

  def packageToDoc(pkg: Package): Document = {
    val baos = new ByteArrayOutputStream
    com.alvator.arch.ARM.run { _ =>
      ZipWriter.write(pkg, baos)
    }
    log.info(s"document currently holds ${baos.size()} bytes")
    bytesToDoc(baos.toByteArray)
  }

  def bytesToDoc(bytes: Array[Byte]): Document = {
    new Document(new ByteArrayInputStream(bytes))
  }

}
