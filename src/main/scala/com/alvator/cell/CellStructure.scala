package com.alvator.cell

import scala.collection.mutable.ArrayBuffer

/**
  * A grid of cells, built row by row. A cell added at (row, col) spanning rowSpan rows and
  * colSpan columns is found there as its CellId; the other positions of its first row hold
  * SpanCell, the positions of its further rows hold RowSpanCell, and positions no cell covers
  * hold NullCell.
  *
  * @param name what the structure was built from, e.g. a holder's tag name
  * @param cols the number of columns
  */
class CellStructure(val name: String, val cols: Int) {

  /** The rows, each cols cells wide. */
  val rows = ArrayBuffer[ArrayBuffer[Cell]]()

  private val cellIds = ArrayBuffer[CellId]()

  /** A new row of cols NullCells. */
  def emptyRow: ArrayBuffer[Cell] = ArrayBuffer.fill[Cell](cols)(NullCell)

  /**
    * Adds the data as a cell at (row, col) covering rowSpan rows and colSpan columns, adding
    * empty rows as far as it reaches.
    */
  def addCell(row: Int, col: Int, rowSpan: Int, colSpan: Int, data: Any): Unit = {
    while (rows.size < row + rowSpan) {
      rows += emptyRow
    }
    val id = CellId(row, col, rowSpan, colSpan, data)
    cellIds += id
    for (r <- row until row + rowSpan; c <- col until col + colSpan) {
      rows(r)(c) =
        if (r == row && c == col) id
        else if (r == row) SpanCell
        else RowSpanCell
    }
  }

  /** The cell at the position; NullCell outside the rows built so far. */
  def getCell(row: Int, col: Int): Cell =
    if (row >= 0 && row < rows.size && col >= 0 && col < cols) rows(row)(col)
    else NullCell

  /** The added cell that covers the position, the latest one if several do. */
  def getCellId(row: Int, col: Int): Option[CellId] =
    cellIds.reverseIterator find (id =>
      row >= id.row && row < id.row + id.rowSpan && col >= id.col && col < id.col + id.colSpan)
}
