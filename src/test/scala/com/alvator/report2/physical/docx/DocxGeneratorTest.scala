/*
 * Tests DOCX output of the report engine. Two tests render the sample report through the DOCX
 * pipeline registry, parse the bytes back with POI's XWPFDocument, and check the extracted text,
 * table layout, Word fields, section page size and headers. Two others build a one-page logical
 * model by hand and drive DocxGenerator directly, calling renderPage, then endReport, then
 * writeTo. The last test checks how ChunkAnalysis cuts back rectangles that overlap an earlier
 * one.
 */
package com.alvator.report2.physical.docx

import java.io.{ByteArrayInputStream, ByteArrayOutputStream, File}
import java.util.Collections

import com.alvator.arch.{Elixir, MimeTypes}
import com.alvator.data2.DataSourceManager
import com.alvator.report2.ZKPipelineFactory
import com.alvator.report2.engine.{ReportSource, StreamResult}
import com.alvator.report2.example.RenderExample
import com.alvator.report2.logical.LogicalRenderContext
import com.alvator.report2.logical.model.{Detail, Page, PageFooter, Rectangle, Text}
import com.alvator.report2.raw.RMLUtil
import com.alvator.report2.raw.model.{PageSetup, Parameter, RenderDetails}
import org.apache.poi.xwpf.extractor.XWPFWordExtractor
import org.apache.poi.xwpf.usermodel.XWPFDocument
import org.junit.jupiter.api.Assertions._
import org.junit.jupiter.api.Test

import scala.collection.JavaConverters._

/**
  * Renders the engine's sample report (repository:/reports/orders.rml, three A4 pages) to DOCX
  * through the pipeline registry and reads it back with POI.
  */
class DocxGeneratorTest {
  /**
   * Built once per test instance from the test resources folder, and render reads the report file
   * from it.
   */
  private val repository = RenderExample.registerServices(new File(getClass.getResource("/com/alvator/report2/engine/repository").toURI))

  private def render(watermark: Option[String]): XWPFDocument = {
    val raw = RMLUtil.readRML(repository.getFileJ("/reports/orders.rml"), true)
    // A watermark is requested by attaching DOCX-typed render details, which carry an enabled
    // parameter, to the raw report before the pipeline runs.
    watermark foreach { text =>
      val rd = new RenderDetails()
      rd.setMimeType(MimeTypes.DOCX.value)
      val p = new Parameter("elx.rml.docx.watermark.text", text)
      p.setEnabled(true)
      rd.addParameter(p)
      raw.addRenderDetails(rd)
    }
    // Checking the registry first makes a missing DOCX registration fail here, before newPipeline
    // is called.
    assertTrue(ZKPipelineFactory.hasPipeline(MimeTypes.DOCX))
    val pipeline = ZKPipelineFactory.newPipeline(MimeTypes.DOCX, Collections.emptyMap[String, String]())
    val out = new ByteArrayOutputStream()
    // The whole document is written into memory and then parsed back from those bytes below.
    pipeline.process(new ReportSource(raw, Elixir.get(classOf[DataSourceManager])), new StreamResult(out, MimeTypes.DOCX))
    new XWPFDocument(new ByteArrayInputStream(out.toByteArray))
  }

  @Test
  def pagesBecomeTablesOnTheReportsPageSetup(): Unit = {
    val doc = render(None)
    val text = new XWPFWordExtractor(doc).getText
    for (s <- List("Orders by customer", "Acme", "A23", "Zeta", "460", "Page 1 of 3", "Page 2 of 3"))
      assertTrue(text.contains(s), s + " in " + text)
    // page number and count are Word fields, showing their values at render time
    val footer = doc.getTables.asScala.flatMap(_.getRow(0).getCell(0).getParagraphs.asScala).find(_.getText == "Page 2 of 3").get
    // The footer paragraph holds two simple fields, and their instructions keep the surrounding
    // spaces, as in " PAGE " and " NUMPAGES ".
    assertEquals(List(" PAGE ", " NUMPAGES "), footer.getCTP.getFldSimpleList.asScala.map(_.getInstr).toList)

    // one table per page part, each later page starting on a new page
    val firstParagraphs = doc.getTables.asScala.map(_.getRow(0).getCell(0).getParagraphs.get(0))
    // The report has three pages, so exactly two of the page tables begin with a page-break-before
    // paragraph.
    assertEquals(2, firstParagraphs.count(_.getCTP.getPPr.isSetPageBreakBefore))
    val detail = doc.getTables.asScala.find(_.getText.startsWith("A1\t")).get
    // The detail table is found by its text starting with "A1" and a tab, and only its first two
    // grid columns are checked.
    assertEquals(List(4000, 2000), detail.getCTTbl.getTblGrid.getGridColList.asScala.map(_.getW.intValue).toList.take(2))
    assertEquals(600, detail.getRow(0).getHeight)

    val sectPr = doc.getDocument.getBody.getSectPr
    // 11906 by 16838 twentieths of a point is A4 portrait.
    assertEquals(11906, sectPr.getPgSz.getW.intValue)
    assertEquals(16838, sectPr.getPgSz.getH.intValue)
    assertEquals(360, sectPr.getPgMar.getBottom.intValue)
    // Without a watermark no header is created at all.
    assertTrue(doc.getHeaderList.isEmpty)
  }

  @Test
  def renderDetailsAskForAWatermark(): Unit = {
    val doc = render(Some("DRAFT"))
    // With the watermark there are three headers, and each holds "DRAFT" as a string attribute in
    // its XML.
    assertEquals(3, doc.getHeaderList.size)
    assertTrue(doc.getHeaderList.asScala.forall(_._getHdrFtr.xmlText.contains("string=\"DRAFT\"")))
  }

  /**
    * Writes a page that has a footer, its text in a rectangle, and no body through a generator of
    * its own, and gives the document's text.
    */
  private def footerOnly(text: String): String = {
    val txt = new Text()
    val box = new Rectangle()
    val footer = new PageFooter()
    for (e <- List(txt, box, footer)) {
      e.setWidth(4000)
      e.setHeight(400)
    }
    txt.setText(text)
    txt.setTextAlign("Left")
    txt.setFontName("SansSerif")
    box.addLogicalElement(txt)
    footer.addLogicalElement(box)
    val page = new Page()
    page.setPageSetup(new PageSetup())
    page.setPageFooter(footer)
    // The context gets a null first argument and an empty map, so this generator runs outside the
    // pipeline.
    val generator = new DocxGenerator(new LogicalRenderContext(null, new java.util.HashMap[String, String]()))
    generator.renderPage(page)
    generator.endReport()
    val out = new ByteArrayOutputStream()
    generator.writeTo(out)
    new XWPFWordExtractor(new XWPFDocument(new ByteArrayInputStream(out.toByteArray))).getText
  }

  @Test
  def footerOfAPageWithoutBody(): Unit = {
    assertTrue(footerOnly("The end").contains("The end"))
  }

  @Test
  def placeholderOtherThanThePageOnesStaysAsWritten(): Unit = {
    // Only the page-number placeholder is replaced, here by 1, and "${total}" is left as written.
    assertTrue(footerOnly("Page ${#} of ${total}").contains("Page 1 of ${total}"))
  }

  @Test
  def elementWithAWholeEdgeInsideAnEarlierOneIsCutBackToIt(): Unit = {
    val detail = new Detail()
    detail.setWidth(1400)
    detail.setHeight(1400)
    // the second's top corners and the third's left corners lie inside the first
    for ((x, y, w, h) <- List((0, 0, 1000, 1000), (200, 600, 600, 800), (600, 100, 800, 300))) {
      val r = new Rectangle()
      r.setLeft(x)
      r.setTop(y)
      r.setWidth(w)
      r.setHeight(h)
      detail.addLogicalElement(r)
    }
    val placed = ChunkAnalysis(detail).elements.map(e => (e.getLeft, e.getTop, e.getWidth, e.getHeight))
    assertEquals(List((0, 0, 1000, 1000), (200, 1000, 600, 400), (1000, 100, 400, 300)), placed)
  }
}
