package com.alvator.opc.doc

import org.jdom.Element

import scala.collection.mutable.ListBuffer

import DOCConstants._

/**
  * A table on a fixed grid of columns (widths in twips), with no cell margins of its own. Rows of
  * a given height keep exactly that height.
  */
class Table(val colWidths: List[Int]) extends BodyElement {
  val rows = ListBuffer[TableRow]()

  private var m_PageBreakBefore = false

  /** Starts the table on a new page. */
  def setPageBreakBefore(): Unit = {
    m_PageBreakBefore = true
  }

  def toXML: String = BodyElement.output(toElement)

  def toElement: Element = {
    val tblPr = w("tblPr")
      .addContent(attrs(w("tblW"), "w" -> colWidths.sum, "type" -> "dxa"))
      .addContent(attrs(w("tblInd"), "w" -> 0, "type" -> "dxa"))
      .addContent(attrs(w("tblLayout"), "type" -> "fixed"))
    val margins = w("tblCellMar")
    List("top", "left", "bottom", "right") foreach (side => margins.addContent(attrs(w(side), "w" -> 0, "type" -> "dxa")))
    tblPr.addContent(margins)
    val grid = w("tblGrid")
    colWidths foreach (cw => grid.addContent(attrs(w("gridCol"), "w" -> cw)))
    val tbl = w("tbl").addContent(tblPr).addContent(grid)
    for ((row, rowIdx) <- rows.zipWithIndex) {
      tbl.addContent(row.toElement(colWidths, m_PageBreakBefore && rowIdx == 0))
    }
    tbl
  }
}

/** A row of a table; a height in twips is kept exactly. */
class TableRow {
  var height: Option[Int] = None

  val cells = ListBuffer[TableCell]()

  /**
    * Each cell takes the width of the grid columns it spans, starting where the previous cell
    * ended. The page break, if asked for, goes on the first cell.
    */
  def toElement(colWidths: List[Int], pageBreakBefore: Boolean): Element = {
    val tr = w("tr")
    height foreach (h => tr.addContent(w("trPr").addContent(attrs(w("trHeight"), "val" -> h, "hRule" -> "exact"))))
    var col = 0
    for ((cell, cellIdx) <- cells.zipWithIndex) {
      val width = colWidths.slice(col, col + cell.colSpan).sum
      tr.addContent(cell.toElement(width, pageBreakBefore && cellIdx == 0))
      col += cell.colSpan
    }
    tr
  }
}

/**
  * A cell of a table row, spanning colSpan grid columns. Its border style is a WordprocessingML
  * border type ("single", "dashed", ...; "none" for none), drawn on the sides set, borderSize
  * eighths of a point wide in borderColor (hex RGB, or "auto").
  */
abstract class TableCell {
  var colSpan: Int = 1
  var borderStyle: String = "none"
  var borderTop: Boolean = false
  var borderLeft: Boolean = false
  var borderBottom: Boolean = false
  var borderRight: Boolean = false
  var borderSize: Int = 0
  var borderColor: String = "auto"

  def toElement(width: Int, pageBreakBefore: Boolean): Element

  /** The w:tcPr of the cell, with the merge, shading and margins given. */
  protected def cellProperties(width: Int, vMerge: Option[String], fill: Option[String], margins: List[(String, Int)]): Element = {
    val tcPr = w("tcPr").addContent(attrs(w("tcW"), "w" -> width, "type" -> "dxa"))
    if (colSpan > 1) tcPr.addContent(w("gridSpan", colSpan))
    vMerge foreach (v => tcPr.addContent(w("vMerge", v)))
    if (borderStyle != null && borderStyle != "none") {
      val sides = List("top" -> borderTop, "left" -> borderLeft, "bottom" -> borderBottom, "right" -> borderRight)
      val borders = w("tcBorders")
      sides filter (_._2) foreach { case (side, _) =>
        borders.addContent(attrs(w(side, borderStyle), "sz" -> borderSize, "space" -> 0, "color" -> Option(borderColor).getOrElse("auto")))
      }
      if (borders.getContentSize > 0) tcPr.addContent(borders)
    }
    fill foreach (f => tcPr.addContent(attrs(w("shd", "clear"), "color" -> "auto", "fill" -> f)))
    if (margins exists (_._2 != 0)) {
      val tcMar = w("tcMar")
      margins foreach { case (side, m) => tcMar.addContent(attrs(w(side), "w" -> m, "type" -> "dxa")) }
      tcPr.addContent(tcMar)
    }
    tcPr
  }

  protected def paragraphProperties(pageBreakBefore: Boolean, align: String): Element = {
    val pPr = w("pPr")
    if (pageBreakBefore) pPr.addContent(w("pageBreakBefore"))
    if (align != null) pPr.addContent(w("jc", align))
    pPr
  }
}

/**
  * A cell with content: one paragraph per content, in the cell's font and alignment (w:jc value:
  * left, right, center or both). A cell spanning several rows starts a vertical merge that the
  * RowMergeTableCells below it continue. Colours are hex RGB, the font size is in half-points
  * (as w:sz), padding in twips.
  */
class BasicTableCell(val contents: List[Content]) extends TableCell {
  def this(content: Content) = this(content :: Nil)

  var rowSpan: Int = 1
  var fontName: String = null
  var fontSize: Int = 0
  var bold: Boolean = false
  var italic: Boolean = false
  var underline: Boolean = false
  var strikethrough: Boolean = false
  var align: String = "left"
  var fg: Option[String] = None
  var bg: Option[String] = None
  var paddingLeft: Int = 0
  var paddingTop: Int = 0
  var paddingBottom: Int = 0
  var paddingRight: Int = 0

  def toElement(width: Int, pageBreakBefore: Boolean): Element = {
    val margins = List("top" -> paddingTop, "left" -> paddingLeft, "bottom" -> paddingBottom, "right" -> paddingRight)
    val tc = w("tc").addContent(cellProperties(width, if (rowSpan > 1) Some("restart") else None, bg, margins))
    val paragraphs = if (contents.isEmpty) NoContent :: Nil else contents
    for ((content, i) <- paragraphs.zipWithIndex) {
      tc.addContent(content.toParagraph(() => paragraphProperties(pageBreakBefore && i == 0, align), () => runProperties))
    }
    tc
  }

  private def runProperties: Element = {
    val rPr = w("rPr")
    Option(fontName) foreach (f => rPr.addContent(attrs(w("rFonts"), "ascii" -> f, "hAnsi" -> f, "cs" -> f)))
    if (bold) rPr.addContent(w("b"))
    if (italic) rPr.addContent(w("i"))
    if (strikethrough) rPr.addContent(w("strike"))
    fg foreach (c => rPr.addContent(w("color", c)))
    if (fontSize > 0) rPr.addContent(w("sz", fontSize))
    if (underline) rPr.addContent(w("u", "single"))
    rPr
  }
}

/** The continuation of a vertically merged cell in a further row, with the same borders. */
class RowMergeTableCell extends TableCell {
  def toElement(width: Int, pageBreakBefore: Boolean): Element = {
    w("tc").addContent(cellProperties(width, Some("continue"), None, Nil))
      .addContent(w("p").addContent(paragraphProperties(pageBreakBefore, null)))
  }
}

/**
  * Empty vertical space of the given width and height in twips: a one-cell table without borders.
  * A height of zero or less gives nothing.
  */
class VGap(val width: Int, val height: Int) extends BodyElement {
  def toXML: String = {
    if (height > 0) {
      val table = new Table(width :: Nil)
      val row = new TableRow
      row.height = Some(height)
      row.cells += new BasicTableCell(NoContent)
      table.rows += row
      table.toXML
    } else {
      ""
    }
  }
}
