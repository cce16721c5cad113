/*
 * Fits an Aspose Words document to the usable page area. run gives tables a 100% preferred width
 * and shrinks shapes that are wider than the page minus its margins. The config flag
 * elixir.aspose.resize-nested-tables decides whether tables inside other tables are also
 * stretched; when it is false, isChildOfTable removes them. calculateImageSize gives each shape
 * that is too wide a new size that keeps its proportions, measured in points against the page
 * setup the builder reports.
 */
package com.alvator.opc

import com.aspose.words.{Document, DocumentBuilder, PreferredWidth, Shape, Table}
import com.alvator.arch.Elixir
import com.alvator.arch.LoggingHelper2
import com.typesafe.config.Config

import scala.annotation.tailrec
import scala.jdk.CollectionConverters._

object AsposeResize extends LoggingHelper2 {

  def run(doc: Document): Unit = {
    val resizeNestedTables = Elixir.get[Config](classOf[Config]).getBoolean("elixir.aspose.resize-nested-tables")
    log.info(s"Running resizeNestedTables=${resizeNestedTables}")
    val builder = new DocumentBuilder(doc)
    val pageSetup = builder.getPageSetup
    // Usable size is the page minus its margins. For example, a 612-point page with 72-point left
    // and right margins leaves 468.
    val pageWidth = pageSetup.getPageWidth - pageSetup.getLeftMargin - pageSetup.getRightMargin
    val pageHeight = pageSetup.getPageHeight - pageSetup.getTopMargin - pageSetup.getBottomMargin

    // With includeSubtree set to true, tables at every depth are returned; a null node list counts
    // as no tables.
    val allTables = Option(doc.getChildNodes(com.aspose.words.NodeType.TABLE, /*includeSubtree*/ true)).map(_.asScala).getOrElse(List()).collect { case t: Table => t }
    val tables = if (resizeNestedTables) allTables else allTables.filterNot(t => isChildOfTable(t))

    tables.foreach(_.setPreferredWidth(PreferredWidth.fromPercent(100.0)))
    log.info(s"Resized ${tables.size} table(s) out of ${allTables.size}")

    val shapes = Option(doc.getChildNodes(com.aspose.words.NodeType.SHAPE, /*includeSubtree*/ true)).map(_.asScala).getOrElse(List()).collect { case s: Shape => s }
    shapes.foreach { shape =>
      // Only width triggers a resize, so a shape that is tall but narrow keeps its size.
      if (shape.getWidth > pageWidth) {
        val (w, h) = calculateImageSize(pageWidth, pageHeight, shape)
        shape.setWidth(w)
        shape.setHeight(h)
      }
    }
    log.info(s"Resized ${shapes.size} shapes")
  }

  // Walks up the parent chain looking for an enclosing table.
  @tailrec
  def isChildOfTable(t: com.aspose.words.CompositeNode[_]): Boolean = Option(t.getParentNode) match {
    case Some(_: Table) => true
    case Some(parent) => isChildOfTable(parent)
    case None => false
  }

  private def calculateImageSize(pageWidth: Double, pageHeight: Double, shape: Shape): (Double, Double) = {
    // Shape sizes are in points, as the page's are.
    val imgHeight = shape.getHeight
    val imgWidth = shape.getWidth

    var targetHeight = pageHeight
    var targetWidth = pageWidth

    // Example on a 468x648 area: a 936x400 image gives ratioWidth 2 and ratioHeight about 0.617.
    // The height becomes 648*0.617/2 = 200, so the result is 468x200 and the aspect ratio is kept.
    if (imgHeight < targetHeight && imgWidth < targetWidth) {
      // Image is smaller than a page, so set it to image size.
      targetHeight = imgHeight
      targetWidth = imgWidth
    } else {
      // Found ratio.
      val ratioWidth = imgWidth / targetWidth
      val ratioHeight = imgHeight / targetHeight
      if (ratioWidth > ratioHeight) {
        // Calculate image size based on ratio.
        targetHeight *= ratioHeight / ratioWidth
      } else {
        targetWidth = targetWidth * (ratioWidth / ratioHeight)
      }
    }

    (targetWidth, targetHeight)
  }
}
