/*
 * Turns a report's logical pages into a DOCX document. Pages passed to renderPage are queued.
 * endReport then drains the queue in order: for each page it renders the header, the body parts, a
 * filler gap and the footer as tables into a file-backed document. It then appends section
 * properties taken from the last page. writeTo serialises that document to memory and streams it
 * out through either a watermarking or a conforming step, so endReport must run first. A flag set
 * between pages makes the next rendered table start with a page break.
 */
package com.alvator.report2.physical.docx

import java.awt.Color
import java.io._

import com.alvator.arch.xml.XMLWriter

import scala.collection.JavaConversions._
import scala.collection.mutable

import com.alvator.opc.doc._
import com.alvator.report2.logical.{LogicalRenderContext, RMLSAXOut}
import com.alvator.report2.logical.model._
import com.alvator.report2.physical.docx.poi.{Conformer, Watermarker}

/**
 * number is zero-based when built by endReport; increment advances it and keeps count.
 */
case class PageInfo(number: Int, count: Int) {
  def increment() = PageInfo(number + 1, count)
}

object DocxGenerator {

  /**
   * Produces six lowercase hex digits with no leading '#', e.g. Color(255, 8, 0) gives "ff0800".
   */
  def hexColor(c: Color): String = {
    val sb = new mutable.StringBuilder()
    hex(sb, c.getRed)
    hex(sb, c.getGreen)
    hex(sb, c.getBlue)
    sb.toString
  }

  def hex(sb: StringBuilder, i: Int): Unit = {
    // Pads values below 16 so each channel takes two digits, e.g. 8 becomes "08".
    if (i < 16) sb.append('0')
    sb.append(Integer.toHexString(i))
  }

  /**
   * Maps report border style names to WordprocessingML border values; any unrecognised name falls
   * back to "none".
   */
  def lookupBorderStyle(s: String): String = s match {
    case "None" =>
      "none"
    case "Solid" =>
      "single"
    case "Dashed" =>
      "dashed"
    case "Dotted" =>
      "dotted"
    case "Double" =>
      "double"
    case "Groove" =>
      "threeDEngrave"
    case "Ridge" =>
      "threeDEmboss"
    case "Inset" =>
      "inset"
    case "Outset" =>
      "outset"
    case "DotDash" =>
      "dotDash"
    case "DotDotDash" =>
      "dotDotDash"
    case "Wave" =>
      "wave"
    case _ =>
      "none"
  }

  /**
   * reduce removes these exact declaration strings from every string appended to the document.
   */
  val Namespaces = {
    "xmlns:o=\"urn:schemas-microsoft-com:office:office\"" ::
    "xmlns:r=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships\"" ::
    "xmlns:v=\"urn:schemas-microsoft-com:vml\"" ::
    "xmlns:w=\"http://schemas.openxmlformats.org/wordprocessingml/2006/main\"" ::
    "xmlns:w10=\"urn:schemas-microsoft-com:office:word\"" ::
    "xmlns:wp=\"http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing\"" ::
    Nil
  }
}

class DocxGenerator(cxt: LogicalRenderContext) {
  import DocxGenerator._

  /**
   * Set when a second or later page starts, and cleared by the first table rendered after it.
   */
  private var _addPageBreakBefore: Boolean = false
  private var _currentPage: Option[Page] = None
  private val cachedPages = mutable.Queue[Page]()

  /**
   * Every append goes through reduce, so namespace declarations never reach the document text.
   */
  lazy val document = new FileBasedDocument {
    override def append(s: String) = super.append(reduce(s))
  }

  def startPageSequence(ps: PageSequence): Unit = ()

  def endPageSequence(ps: PageSequence): Unit = ()

  /**
   * Only queues the page; nothing reaches the document until endReport.
   */
  def renderPage(p: Page): Unit = {
    cachedPages += p
  }

  def pageCount() = cachedPages.size

  def outputPage(p: Page)(implicit pageInfo: PageInfo): Unit = {
    // Skipped for the first page, so only later pages begin with a page break.
    _currentPage foreach { _ =>
      _addPageBreakBefore = true
    }
    _currentPage = Some(p)
    Option(p.getPageHeader()) foreach { h =>
      render(h)
    }
    Option(p.getBody()) foreach { body =>
      body.getBodyPartList foreach { h =>
        render(h)
      }
    }
    Option(p.getPageFooter()) foreach { pf =>
      val ps = p.getPageSetup
      val headerHeight = Option(p.getPageHeader()).map(_.getHeight).getOrElse(0)
      val usedHeight = headerHeight + Option(p.getBody).map(_.getBodyPartList.foldLeft(0) {
        (h: Int, bp: BodyPart) => h + bp.getHeight
      }).getOrElse(0)
      val bodyHeight = ps.getHeight - ps.getBottom - ps.getTop
      // Example: page height 1000, top 50 and bottom 50 give a body height of 900. A header of
      // 100, body parts of 600 and a footer of 100 leave a gap of 100.
      val gap = bodyHeight - usedHeight - pf.getHeight
      // pad the remaining space so the footer sits at the bottom of the page
      document add new VGap(ps.getWidth() - ps.getLeft() - ps.getRight(), gap)
      render(pf)
    }
    // The page's content is discarded once it has been written.
    Option(p.getPageHeader()) foreach { h =>
      h.removeAllLogicalElements()
    }
    Option(p.getBody()) foreach { b =>
      b.removeAllBodyParts()
    }
    Option(p.getPageFooter()) foreach { pf =>
      pf.removeAllLogicalElements()
    }
  }

  def endReport(): Unit = {
    val pageCount = cachedPages.size
    var pageNo = 0
    // Pages are output in the order renderPage received them, numbered from 0 with the total count
    // fixed beforehand.
    while (cachedPages.nonEmpty) {
      val p = cachedPages.dequeue()
      outputPage(p)(PageInfo(pageNo, pageCount))
      pageNo += 1
    }
    // Section properties come from the last output page only; none are added when no page was
    // rendered.
    _currentPage foreach { p =>
      document add getSectionProperties(p)
    }
  }

  def writeTo(os: OutputStream): Unit = {
    val props = cxt.getProperties()

    val baos = new ByteArrayOutputStream()
    document output baos

    Option(props.get("elx.rml.docx.watermark.text")) match {
      case Some(txt) =>
        // When only the watermark text is set, the colour defaults to "#999999".
        val color = Option(props.get("elx.rml.docx.watermark.color")).getOrElse("#999999")
        Watermarker.addWatermark(baos.toByteArray(), txt, color, os)
      case None =>
        Conformer.conform(baos.toByteArray(), os)
    }
  }

  private def render(holder: LogicalElementHolder)(implicit pageInfo: PageInfo): Unit = {
    // Zero-height holders emit nothing and leave a pending page break for the next table.
    if (holder.getHeight != 0) {
      val analysis = ChunkAnalysis(holder)
      val csb = new CSBuilder(pageInfo, cxt, document)
      val cs = csb.render(analysis, holder)
      val tb = new TableBuilder(cxt, document)
      val table = tb.render(analysis, cs)
      if (_addPageBreakBefore) {
        table.setPageBreakBefore()
        _addPageBreakBefore = false
      }
      document add table
    }
  }

  private def getSectionProperties(p: Page) = {
    val ps = p.getPageSetup
    val sectionProperties = new SectionProperties
    sectionProperties.orientation = if (ps.getOrientation == "Portrait")
      SectionProperties.Portrait
    else
      SectionProperties.Landscape

    sectionProperties.width = ps.getWidth
    sectionProperties.height = ps.getHeight
    sectionProperties.top = ps.getTop
    sectionProperties.left = ps.getLeft
    // The bottom margin is half the page setup's bottom, and the header and footer distances are
    // zero.
    sectionProperties.bottom = ps.getBottom() / 2
    sectionProperties.right = ps.getRight
    sectionProperties.header = 0
    sectionProperties.footer = 0
    sectionProperties
  }

  private def dump(holder: LogicalElementHolder) = {
    val sw = new StringWriter()
    val xmlw = new XMLWriter(sw)
    // Writes the holder as RML XML to standard output.
    RMLSAXOut.process(xmlw, holder, true)
    println(sw.toString())
  }

  // strips the namespace declarations from text appended to the document
  private def reduce(s: String): String = {
    Namespaces.foldLeft(s) { (acc, ns) =>
      acc.replace(ns, "")
    }
  }
}
