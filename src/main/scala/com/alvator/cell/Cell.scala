package com.alvator.cell

/**
  * What a position of a CellStructure holds.
  */
sealed abstract class Cell {
  /** The data the cell was added with; null for the positions that only mark a span or a gap. */
  def data: Any
}

/** A cell as added, at its first row and column. */
case class CellId(row: Int, col: Int, rowSpan: Int, colSpan: Int, data: Any) extends Cell

/** A position no cell covers. */
case object NullCell extends Cell {
  def data: Any = null
}

/** A further column of a cell, in the cell's first row. */
case object SpanCell extends Cell {
  def data: Any = null
}

/** A position in a further row of a cell that spans rows. */
case object RowSpanCell extends Cell {
  def data: Any = null
}
