/*
 * Tests the Aspose-based document steps on DOCX files built in memory with Apache POI. Each test
 * hands the bytes to Aspose, runs one step and reads the saved result back through POI to check
 * it. The steps covered are replacing a placeholder with HTML, fitting tables and pictures to the
 * page, converting a repository file to other formats, and filling merge fields from parameters.
 */
package com.alvator.opc

import java.awt.image.BufferedImage
import java.io.{ByteArrayInputStream, ByteArrayOutputStream, File}
import java.util.zip.ZipInputStream
import javax.imageio.ImageIO

import com.alvator.arch.{Elixir, MimeTypes, enrichInputStream}
import com.alvator.v2.repository.Repository
import com.aspose.words.{Document, SaveFormat}
import com.lowagie.text.pdf.PdfReader
import com.lowagie.text.pdf.parser.PdfTextExtractor
import com.typesafe.config.{Config, ConfigFactory}
import org.apache.poi.util.Units
import org.apache.poi.xwpf.usermodel.{Document => PoiDocument, TableWidthType, XWPFDocument}
import org.junit.jupiter.api.Assertions._
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import org.openxmlformats.schemas.wordprocessingml.x2006.main.STFldCharType

import scala.jdk.CollectionConverters._

class AsposeTest {
  // JUnit builds an instance per test, so the configuration is registered before each test runs.
  Elixir.register(classOf[Config], ConfigFactory.load())

  private def docx(build: XWPFDocument => Unit): Array[Byte] = {
    val x = new XWPFDocument
    build(x)
    val out = new ByteArrayOutputStream
    x.write(out)
    out.toByteArray
  }

  /**
   * Saving and reopening checks what Aspose writes, not its model in memory.
   */
  private def roundTrip(doc: Document): XWPFDocument = {
    val out = new ByteArrayOutputStream
    doc.save(out, SaveFormat.DOCX)
    new XWPFDocument(new ByteArrayInputStream(out.toByteArray))
  }

  @Test
  def replacesPlaceholderRunWithHtmlParagraphs(): Unit = {
    val doc = new Document(new ByteArrayInputStream(docx { x =>
      val p = x.createParagraph()
      // The placeholder is a run of its own in the first paragraph but shares a run with other
      // text in the second.
      Seq("Before ", "{{X}}", " after").foreach(p.createRun().setText(_))
      x.createParagraph().createRun().setText("{{X}} again")
    }))
    AsposeReplace.run("\\{\\{X\\}\\}", "<p><b>Bold</b> text</p><p>Second</p>")(doc)
    val back = roundTrip(doc).getParagraphs.asScala
    // The match run is replaced; the second paragraph's run held more than the placeholder.
    assertEquals(List("Before Bold text", "Second after", "Bold text", "Second"), back.map(_.getText).toList)
    // The HTML's inline formatting survives as a bold run.
    assertTrue(back.head.getRuns.asScala.exists(r => r.text == "Bold" && r.isBold))
  }

  @Test
  def resizesOuterTablesAndWidePictures(): Unit = {
    val png = new ByteArrayOutputStream
    ImageIO.write(new BufferedImage(3, 1, BufferedImage.TYPE_INT_RGB), "png", png)
    val doc = new Document(new ByteArrayInputStream(docx { x =>
      val cell = x.createTable(1, 1).getRow(0).getCell(0)
      // A table nested in the outer table's cell, so the test can check that only the outer one is
      // set to full width.
      cell.insertNewTbl(cell.getParagraphArray(0).getCTP.newCursor)
      x.createParagraph().createRun().addPicture(new ByteArrayInputStream(png.toByteArray), PoiDocument.PICTURE_TYPE_PNG, "a.png", Units.toEMU(900), Units.toEMU(300))
      x.createParagraph().createRun().addPicture(new ByteArrayInputStream(png.toByteArray), PoiDocument.PICTURE_TYPE_PNG, "b.png", Units.toEMU(500), Units.toEMU(100))
    }))
    AsposeResize.run(doc)
    val back = roundTrip(doc)
    val outer = back.getTables.get(0)
    assertEquals((TableWidthType.PCT, 100.0), (outer.getWidthType, outer.getWidthDecimal))
    assertNotEquals(TableWidthType.PCT, outer.getRow(0).getCell(0).getTables.get(0).getWidthType)
    // 900x300 pt and 500x100 pt on the 468x648 pt of a Letter page inside one-inch margins, kept at 3:1 and 5:1.
    val extents = back.getParagraphs.asScala.takeRight(2).map(_.getRuns.get(0).getCTR.getDrawingArray(0).getInlineArray(0).getExtent)
    // Extents are in EMU, 12700 to a point: 468 wide at 3:1 gives 156 high, at 5:1 gives 93.6,
    // rounded to 94.
    assertEquals(List((468.0, 156.0), (468.0, 94.0)), extents.map(e => (e.getCx / 12700.0, Math.round(e.getCy / 12700.0).toDouble)).toList)
  }

  @Test
  def convertsBesideTheInput(@TempDir dir: File): Unit = {
    // Aspose is not enabled here, yet each conversion below must still give output.
    assertFalse(AsposeWords.asposeEnabled)
    val folder = new Repository(dir).getFileJ("/").createFolder("docs")
    val fo = folder.createData("letter.docx")
    val os = fo.getOutputStream()
    try os.write(docx(_.createParagraph().createRun().setText("Dear reader"))) finally os.close()

    val pdf = AsposeWords.convert(fo, fo, MimeTypes.PDF)
    // Both arguments are the same file, and the PDF lands beside it with only the extension
    // changed.
    assertEquals("/docs/letter.pdf", pdf.getPathString)
    val reader = new PdfReader(pdf.getInputStream())
    assertTrue(new PdfTextExtractor(reader).getTextFromPage(1).contains("Dear reader"))

    val zip = AsposeWords.convert(folder.createData("template.docx"), fo, MimeTypes.ZIP)
    val zis = new ZipInputStream(zip.getInputStream())
    val names = Iterator.continually(zis.getNextEntry).takeWhile(_ != null).map(_.getName).toList
    // The entries are named after the first argument, DOCX first, then PDF.
    assertEquals(List("template.docx", "template.pdf"), names)

    val xps = new ZipInputStream(AsposeWords.convert(fo, fo, MimeTypes.XPS).getInputStream())
    val parts = Iterator.continually(xps.getNextEntry).takeWhile(_ != null).map(e => e.getName -> new String(xps.contents, "UTF-8")).toMap
    // XPS output is itself a ZIP, and its first fixed page must hold drawn Path elements.
    assertTrue(parts("Documents/1/Pages/1.fpage").contains("<Path Fill="))
  }

  @Test
  def mergesParametersIntoMergeFieldsWhenAsked(): Unit = {
    val bytes = docx { x =>
      // This paragraph is in the same bytes that Config is read from below; only the second
      // paragraph is checked.
      x.createParagraph().createRun().setText("/Elx/Aspose/Merge")
      val p = x.createParagraph()
      p.createRun().setText("Dear ")
      // A complex field: begin, instruction, separator, the shown «Name» result and end, each in
      // its own run.
      p.createRun().getCTR.addNewFldChar().setFldCharType(STFldCharType.BEGIN)
      p.createRun().getCTR.addNewInstrText().setStringValue(" MERGEFIELD Name ")
      p.createRun().getCTR.addNewFldChar().setFldCharType(STFldCharType.SEPARATE)
      p.createRun().setText("«Name»")
      p.createRun().getCTR.addNewFldChar().setFldCharType(STFldCharType.END)
      p.createRun().setText(", ")
      // A simple field keeps its instruction in one element, so both field forms are covered.
      p.getCTP.addNewFldSimple().setInstr("MERGEFIELD Town")
    }
    val config = new docprocessor.Config(ZipReader.read(new ByteArrayInputStream(bytes)))
    val params = Map("Name" -> "Ann", "Town" -> "Paris").asJava
    val merged = Merge.run(config)(params)(new Document(new ByteArrayInputStream(bytes)))
    // Both fields give their parameter values, and the «Name» result is gone.
    assertEquals("Dear Ann, Paris", roundTrip(merged).getParagraphs.get(1).getText)
  }
}
