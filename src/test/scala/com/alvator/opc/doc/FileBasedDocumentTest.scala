/*
 * Builds a document with a stored image and a two-row table whose first cell spans both rows,
 * writes it, and reads it back with Apache POI to check the image part, the picture's width and
 * the vertical merge.
 */
package com.alvator.opc.doc

import java.awt.image.BufferedImage
import java.io.{ByteArrayInputStream, ByteArrayOutputStream}

import com.alvator.opc.Relationship
import org.apache.poi.xwpf.usermodel.XWPFDocument
import org.junit.jupiter.api.Assertions._
import org.junit.jupiter.api.Test

import scala.collection.JavaConverters._

class FileBasedDocumentTest {
  /** A picture cell spanning two rows, and the merged cell below it. */
  @Test
  def picturesAndRowMergesReadBackInPOI(): Unit = {
    val doc = new FileBasedDocument
    val name = doc.storeImage(new BufferedImage(4, 2, BufferedImage.TYPE_INT_ARGB))
    // The relationship target is relative to the word folder: substring(6) turns
    // "/word/media/image1.png" into "media/image1.png".
    val refId = doc.addRelationship(new Relationship(DOCConstants.TypeImage, name.substring(6)))
    val table = new Table(List(1440, 720))
    // The width 1440 is read back below as 72 points.
    val picture = new BasicTableCell(new GraphicContent(refId, 1440, 720))
    // This cell writes vMerge "restart"; the RowMergeTableCell in the next row's first slot writes
    // "continue".
    picture.rowSpan = 2
    val first = new TableRow
    first.cells += picture += new BasicTableCell(new TextContent("x"))
    val second = new TableRow
    second.cells += new RowMergeTableCell += new BasicTableCell(NoContent)
    table.rows += first += second
    doc add table
    val out = new ByteArrayOutputStream()
    doc output out

    val read = new XWPFDocument(new ByteArrayInputStream(out.toByteArray))
    assertEquals("/word/media/image1.png", name)
    val pictures = read.getAllPictures.asScala
    assertEquals(List("png"), pictures.map(_.suggestFileExtension).toList)
    val cell = read.getTables.get(0).getRow(0).getCell(0)
    // 1440 twips = 1 inch = 72 points
    assertEquals(72.0, cell.getParagraphs.get(0).getRuns.get(0).getEmbeddedPictures.get(0).getWidth, 0.0)
    assertEquals("restart", cell.getCTTc.getTcPr.getVMerge.getVal.toString)
    assertEquals("continue", read.getTables.get(0).getRow(1).getCell(0).getCTTc.getTcPr.getVMerge.getVal.toString)
  }
}
