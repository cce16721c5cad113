/*
 * Converts a Word document held in a FileObject to PDF, to XPS, or to a zip holding both the DOCX
 * and its PDF, using Aspose Words. When the object initializes, asposeEnabled reads config and
 * applies the license. Only if that succeeds does setupFontSources put the configured font folders
 * ahead of the existing font sources. convert writes its result next to the input and records the
 * produced type through JobLogging. Unsupported types and conversion errors both return the input
 * FileObject.
 */
package com.alvator.opc

import java.io._
import java.util.zip.{ZipEntry, ZipOutputStream}

import com.aspose.words.{Document, FolderFontSource, License}
import com.alvator.arch.job.{JobException, JobLogging, JobMimeType}
import com.alvator.arch.util.ThrowableInfo
import com.alvator.arch.{ARM, Elixir, LoggingHelper2, MimeType, MimeTypes, enrichInputStream}
import com.alvator.v2.repository.FileObject
import com.typesafe.config.Config

import scala.jdk.CollectionConverters._
import scala.util.{Failure, Success, Try}

object AsposeWords extends LoggingHelper2 {

  /**
   * These map output types to display labels. DOCX has no case in convert, so it falls to the
   * default branch and gets the input back.
   */
  val supportedTypes: Map[MimeType, String] = Map(MimeTypes.DOCX -> "DocX",
                                                  MimeTypes.PDF -> "PDF",
                                                  MimeTypes.XPS -> "XPS",
                                                  MimeTypes.ZIP -> "DocX+PDF Zip")

  /**
   * Any exception while reading config or applying the license turns Aspose off and is logged, so
   * object initialization itself does not fail.
   */
  val asposeEnabled: Boolean = try {
    val config = Elixir.get(classOf[Config])
    val b = config.getBoolean("elixir.aspose.enabled")
    if (b) {
      val lic = config.getString("elixir.aspose.words-license")
      log.info(s"Using Aspose license: $lic")
      val obj = new License()
      obj.setLicense(lic)
      log.info(s"Aspose enabled: $b")
      b
    } else false
  } catch {
    case ex: Exception =>
      log.error(s"Error configuring Aspose Words: $ex", ex)
      false
  }

  // Runs once, during object initialization, and only after a successful license step. A failure
  // is logged, not thrown.
  if (asposeEnabled) {
    Try { setupFontSources() } match {
      case Success(_) => log.info("setupFontSources completed successfully")
      case Failure(ex) => log.error(s"setupFontSources failed with error: $ex", ex)
    }
  }

  def setupFontSources(): Unit = {
    import com.aspose.words.FontSettings
    val fs = FontSettings.getDefaultInstance
    val original = fs.getFontsSources.toList
    val config = Elixir.get(classOf[Config])
    val fontFolders = config.getStringList("elixir.aspose.font-folders").asScala.toList
    log.info(s"Font folders: ${fontFolders.mkString(",")}")
    // Folders are reversed before numbering, so the first listed folder gets the largest priority
    // number; for example, folders a, b, c become c=1, b=2, a=3. Subfolders are not scanned, and
    // the new sources are placed before the original ones.
    val newSources = fontFolders.reverse.zipWithIndex.map{ case (ff, idx) => new FolderFontSource(ff, false, idx + 1) }
    val all = newSources ::: original
    fs.setFontsSources(all.toArray)
  }

  /**
   * fo is the document that is read and its parent receives the output. template only supplies the
   * entry names in the zip case.
   */
  def convert(template: FileObject, fo: FileObject, mimeType: MimeType): FileObject = {
    try {
      mimeType match {
        case MimeTypes.PDF =>
          ARM.run { implicit arm =>
            val is = arm.manage(fo.getInputStream)
            val doc = new Document(is)
            val outPath = fo.getPath.withExtension(".pdf")
            val out = fo.getParent.createData(outPath.name())
            val os = arm.manage(out.getOutputStream())
            // Both streams are managed by the ARM block and close when it ends.
            doc.save(os, com.aspose.words.SaveFormat.PDF)
            JobLogging.info("Aspose Words", "Converting to PDF")
            JobLogging.add(new JobMimeType(MimeTypes.PDF))
            out
          }
        case MimeTypes.XPS =>
          ARM.run { implicit arm =>
            val is = arm.manage(fo.getInputStream)
            val doc = new Document(is)
            val outPath = fo.getPath.withExtension(".xps")
            val out = fo.getParent.createData(outPath.name())
            val os = arm.manage(out.getOutputStream())
            doc.save(os, com.aspose.words.SaveFormat.XPS)
            JobLogging.info("Aspose Words", "Converting to XPS")
            JobLogging.add(new JobMimeType(MimeTypes.XPS))
            out
          }
        case MimeTypes.ZIP =>
          ARM.run { implicit arm =>
            // The inner block reads the whole input into memory and closes it. The same bytes are
            // then written as the DOCX entry and parsed again for the PDF entry.
            val bytes = ARM.run { implicit arm =>
              val is = arm.manage(fo.getInputStream)
              is.contents
            }
            val outPath = fo.getPath.withExtension(".zip")
            val out = fo.getParent.createData(outPath.name())

            val zip = arm.manage(new ZipOutputStream(out.getOutputStream()))
            // Entry names come from template's path with .docx and .pdf extensions, while the zip
            // file itself is named from fo's path.
            zip.putNextEntry(new ZipEntry(template.getPath.withExtension(".docx").name()))
            zip.write(bytes)
            zip.closeEntry()
            zip.putNextEntry(new ZipEntry(template.getPath.withExtension(".pdf").name()))
            val doc = new Document(new ByteArrayInputStream(bytes))
            // The PDF is written straight into the open zip entry; closeEntry must follow before
            // the next entry or the close by ARM.
            doc.save(zip, com.aspose.words.SaveFormat.PDF)
            zip.closeEntry()
            JobLogging.info("Aspose Words", "Converting to DocX+PDF Zip")
            JobLogging.add(new JobMimeType(MimeTypes.ZIP))
            out
          }
        case _ =>
          log.warn(s"Unsupported docx conversion: ${mimeType.value}")
          fo
      }
    }
    catch {
      // The exception is recorded on the job, not rethrown. Because of this, the returned fo alone
      // does not tell a failure apart from an unsupported type.
      case ex: Exception =>
        JobLogging.add(JobException(ThrowableInfo(ex)))
        fo
    }
  }
}
