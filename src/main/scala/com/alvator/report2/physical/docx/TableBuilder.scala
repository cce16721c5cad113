/*
 * Turns a chunk's cell grid into a DOCX Table, one TableRow per row height and one entry per
 * column width. Empty grid positions get their background and border from the top-level rectangles
 * that fully enclose them. Rows spanning down become row-merge cells, horizontal span positions
 * are skipped, and any other cell's data is used directly as its TableCell. setBorder is shared
 * through the companion object.
 */
package com.alvator.report2.physical.docx

import com.alvator.opc.doc._
import com.alvator.cell._
import com.alvator.report2.logical.model._
import com.alvator.ui.StandardColor
import com.alvator.report2.logical.LogicalRenderContext

class TableBuilder (cxt: LogicalRenderContext, document: FileBasedDocument) {
  import TableBuilder._
  import DocxGenerator._
  import ChunkAnalysis.getTopLevelRects

  def render(analysis: ChunkAnalysis, cs: CellStructure): Table = {

    val colWidths = analysis.dims.colWidths
    val rowHeights = analysis.dims.rowHeights
    // The list is reversed before use, so each `find` below picks the first match counting from
    // the end of the order getTopLevelRects returns.
    val topLevelRects = getTopLevelRects(analysis.holder).reverse

    // Build table
    // ===========
    val table = new Table(colWidths)
    for ((h, rowIdx) <- rowHeights.zipWithIndex) {
      val row = new TableRow
      row.height = Some(h)

      for ((w, colIdx) <- colWidths.zipWithIndex) {

        cs.getCell (rowIdx, colIdx) match {
          case NullCell =>

            // Position of this grid cell, used to find the enclosing rectangles
            val rowPos = analysis.dims.ys (rowIdx)
            val colPos = analysis.dims.xs (colIdx)
            // Background and border are looked up separately, so a cell can take its colour from
            // one rectangle and its border from another.
            val bg = getOuterRect (topLevelRects, rowPos, colPos, h, w) map (_.getBackgroundColor)

            val cell = buildNullCell (bg)
            getOuterBorderRect (topLevelRects, rowPos, colPos, h, w) foreach (setBorder (_, cell))
            row.cells += cell

          case SpanCell => ()
          // The merge cell is added only when buildRowSpanCell returns one; for a column-spanning
          // id it does so at the anchor column alone.
          case RowSpanCell => buildRowSpanCell (colIdx, cs.getCellId (rowIdx, colIdx)) foreach (row.cells += _)
          // Any other cell must already carry a TableCell as its data; anything else throws
          // ClassCastException here.
          case cell => row.cells += ((cell.data).asInstanceOf[TableCell])
        }
      }
      table.rows += row
    }

    table
  }

  /**
   * Build a null cell
   */
  def buildNullCell (optBg: Option[String]): BasicTableCell = {

    val cell = new BasicTableCell (NoContent)
    optBg foreach (bg => {
      // A colour name that StandardColor cannot resolve gives null, which leaves the cell without
      // a background.
      Option (StandardColor.lookup (bg, null)) foreach (bgc => {
        cell.bg = Some (hexColor(bgc))
      })
    })

    cell
  }

  def getOuterRect (rcs: List[Rectangle], rowPos: Int, colPos: Int, h: Int, w: Int): Option[Rectangle] = {
    rcs find (rc => {
      // Edges count as inside: a rectangle with left 10 and width 20 encloses a column at 15 with
      // width 15, since 15 + 15 = 30 ≤ 30.
      rc.getLeft <= colPos &&
        rc.getLeft + rc.getWidth >= colPos + w &&
        rc.getTop <= rowPos &&
        rc.getTop + rc.getHeight >= rowPos + h
    })
  }

  def getOuterBorderRect (rcs: List[Rectangle], rowPos: Int, colPos: Int, h: Int, w: Int): Option[Rectangle] = {
    rcs find (rc => {
      // With no raw element the tag is empty, so the rectangle still falls through to the
      // containment check.
      val tag = if (rc.getRaw != null)
        rc.getRaw.getTagName
      else ""
      tag match {
        case "sub-report" => false
        case "table" => false
        case "cube-table" => false
        case _ =>
          rc.getLeft <= colPos &&
            rc.getLeft + rc.getWidth >= colPos + w &&
            rc.getTop <= rowPos &&
            rc.getTop + rc.getHeight >= rowPos + h &&
            rc.getBorderStyle != "None"
      }
    })
  }

  def buildRowSpanCell (colIdx: Int, optCellId: Option[CellId]): Option[TableCell] = {
    optCellId flatMap (cellId => {
      // For cellId.col 2 and colSpan 3, columns 3 and 4 return None, so the spanned row gets one
      // merged cell.
      if (cellId.colSpan > 1 && cellId.col != colIdx) {
        None
      }
      else {
        val cell = new RowMergeTableCell
        cell.colSpan = cellId.colSpan

        // Only BasicTableCell anchors pass their border settings on to the merged cell.
        cellId.data match {
          case spanning: BasicTableCell => {
            cell.borderStyle = spanning.borderStyle
            cell.borderTop = spanning.borderTop
            cell.borderLeft = spanning.borderLeft
            cell.borderBottom = spanning.borderBottom
            cell.borderRight = spanning.borderRight
            cell.borderSize = spanning.borderSize
            cell.borderColor = spanning.borderColor
          }
          case _ =>
        }

        Some (cell)
      }
    })
  }
}

object TableBuilder {

  import DocxGenerator._

  /**
   * Apply the rectangle's border settings to the cell
   */
  def setBorder (rc: Rectangle, cell: BasicTableCell): Unit = {
    Option (rc.getBorderStyle) foreach (style => {
      cell.borderStyle = lookupBorderStyle (style)
      cell.borderTop = rc.isBorderTop
      cell.borderLeft = rc.isBorderLeft
      cell.borderBottom = rc.isBorderBottom
      cell.borderRight = rc.isBorderRight
      // Border width 5 becomes 5 * 8 / 20 = 2.
      cell.borderSize = rc.getBorderWidth * 8 / 20

      Option (rc.getBorderColor) foreach (borderColor => {
        Option (StandardColor.lookup (borderColor, null)) foreach (color => {
          cell.borderColor = hexColor(color)
        })
      })
    })
  }
}
