/*
 * Base for pipelines that delegate rendering to a subclass-supplied page listener and logical
 * renderer engine. process wraps the output and logs its MIME type, runs the renderer, then logs
 * the byte count (when known) and the record count. The JavaScript engine is disposed even when
 * rendering throws. Features form a string map in which only names already present can be set.
 */
package com.alvator.report2.engine

import com.alvator.arch.job._
import com.alvator.graphics.font.{AWTFontMeasurerFactory, IFontMeasurerFactory}
import com.alvator.js.JavaScriptEngine

abstract class AbstractPipeline extends Pipeline {

  private val m_Features = new java.util.HashMap[String, String]()

  def getLogicalRendererEngine(in: Source): LogicalRendererEngine

  def getPageListener(out: Result): PageListener

  override def getFontMeasurerFactory(): IFontMeasurerFactory = new AWTFontMeasurerFactory

  override def process(in: Source, dontUseThis: Result): Unit = {
    // The listener and the request both get this wrapper rather than the given Result, and the
    // byte count is read back from it afterwards.
    val out = new ResultWrapper(dontUseThis)

    JobLogging.add(JobMimeType(out.getMimeType))

    try {
      val pl = getPageListener(out)
      val request = new LogicalRendererEngine.Request(this, in, out, pl)
      val lr = getLogicalRendererEngine(in)

      val logicalReport = lr.process(request)
      if (out.hasByteCount)
        JobLogging.add(JobByteCount(out.getByteCount))

      JobLogging.add(JobRecordCount(logicalReport.getRecordCount))
    } finally {
      JavaScriptEngine.disposeInstance()
    }
  }

  override def supportsFeature(name: String) = m_Features.containsKey(name)

  /**
   * Unknown names are silently ignored; subclasses must register a name through initFeature before
   * it can be set.
   */
  override def setFeature(name: String, value: String): Unit =
    if(supportsFeature(name)) m_Features.put(name, value)

  override def getFeature(name: String): String = m_Features.get(name)

  override def dispose(): Unit = {
    m_Features.clear()
  }

  protected def initFeature(name: String, value: String): Unit =
    m_Features.put(name, value)

  // These run at construction, so every instance starts with Debug and DebugFile settable; after
  // dispose clears the map, setFeature does nothing.
  m_Features.put("Debug", "No")
  m_Features.put("DebugFile", "DebugFile")
}

object AbstractPipeline {
  class Pair(v: Int, h: Int)
}
