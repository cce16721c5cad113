/*
 * Builds report pipelines by MIME type. The current domain's DomainKeeper stores, under the
 * pipeline path plus the MIME value, the class name to use. newPipeline loads that class through
 * the thread context class loader and creates it with its no-argument constructor. If the instance
 * implements IMIMETypeConfig, it is then handed the MIME type.
 */
package com.alvator.report2

import com.alvator.arch.security.Authentication
import com.alvator.arch.{DomainKeeper, MimeType, Path, TokenHelper}
import com.alvator.report2.engine.{IMIMETypeConfig, Pipeline, PipelineException}

object ZKPipelineFactory {
  import scala.collection.JavaConversions._

  val PipelinePath = Path("/module/rml/pipeline")

  def hasPipeline(mimeType: MimeType): Boolean = dk.exists(PipelinePath / mimeType.value)

  @throws[PipelineException]
  def newPipeline(mimeType: MimeType, props: java.util.Map[String, String]): Pipeline = newPipeline(mimeType, props.toMap)

  @throws[PipelineException]
  def newPipeline(mimeType: MimeType, props: Map[String, String]): Pipeline = {
    // Trimmed so that whitespace around the stored text does not become part of the class name.
    dk.getText(PipelinePath / mimeType.value).map(_.trim) match {
      case Some(clsname) =>
        try {
          val cl = Thread.currentThread().getContextClassLoader
          val cls = Class.forName(clsname, true, cl)
          val pipeline = cls.newInstance().asInstanceOf[Pipeline]

          pipeline match {
            case c: IMIMETypeConfig => c.setMIMEType(mimeType)
            case _ =>
          }

          pipeline
        } catch {
          // Exceptions from loading, instantiating or casting, such as a class that is not a
          // Pipeline, are rewrapped as PipelineException and keep their cause.
          case ex: Exception =>
            throw new PipelineException(s"Error creating pipeline for ${mimeType}: $ex", ex)
        }

      case None => throw new PipelineException(s"No pipeline defined for ${mimeType}")
    }
  }

  /**
   * The lookup runs on each call, so the Authentication.domain current at call time decides which
   * configuration is read.
   */
  private def dk(): DomainKeeper = TokenHelper.forDomain(Authentication.domain).dk
}
