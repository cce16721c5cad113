/*
 * Tests how CellStructure marks the squares a spanning cell covers, and alignment lookup by name.
 */
package com.alvator.cell

import org.junit.jupiter.api.Assertions._
import org.junit.jupiter.api.Test

class CellStructureTest {

  @Test
  def spansAsTheDocxTableReadsThem(): Unit = {
    // A 3-column grid: "a" covers rows 0-1 and columns 0-1, "b" sits at (0, 2).
    val cs = new CellStructure("rect", 3)
    cs.addCell(0, 0, 2, 2, "a")
    cs.addCell(0, 2, 1, 1, "b")
    assertEquals(2, cs.rows.size)
    assertEquals("a", cs.getCell(0, 0).data)
    // Squares right of the owner are SpanCell, those in later rows RowSpanCell; uncovered squares
    // and rows beyond the grid give NullCell.
    assertEquals(SpanCell, cs.getCell(0, 1))
    assertEquals(RowSpanCell, cs.getCell(1, 0))
    assertEquals(RowSpanCell, cs.getCell(1, 1))
    assertEquals(NullCell, cs.getCell(1, 2))
    assertEquals(NullCell, cs.getCell(5, 0))
    // A covered square gives the owning cell's id.
    assertEquals(Some(CellId(0, 0, 2, 2, "a")), cs.getCellId(1, 1))
    assertEquals(None, cs.getCellId(1, 2))
    cs.rows += cs.emptyRow
    assertEquals(NullCell, cs.getCell(2, 2))
  }

  @Test
  def alignmentsByName(): Unit = {
    assertEquals(Some(HAlign.Center), HAlign("center"))
    assertEquals(None, HAlign(null))
    assertEquals(Some(VAlign.Bottom), VAlign("Bottom"))
    assertEquals(None, VAlign("Middle"))
  }
}
