/*
 * Builds a grid from the distinct x and y edge positions of logical elements, derives column
 * widths and row heights from the sorted edges, and turns an element's edges into column and row
 * spans. `++` and `+` return new grids.
 */
package com.alvator.report2.physical.docx

import com.alvator.report2.logical.model._

class Dimensions(val xsSet: Set[Int] = Set(), val ysSet: Set[Int] = Set()) {
  def ++(dim: Dimensions) = new Dimensions(xsSet ++ dim.xsSet, ysSet ++ dim.ysSet)

  def +(x: Int, y: Int) = new Dimensions(xsSet + x, ysSet + y)

  lazy val xs = xsSet.toList.sorted

  lazy val ys = ysSet.toList.sorted

  // Differences between consecutive sorted positions (the leading offset is dropped)
  lazy val colWidths = xs.foldLeft[List[Int]](Nil)((list, x) => (x - length(list)) :: list).reverse.drop(1)

  /**
   * Example: ys 0, 10, 25 fold to 0, 10, 15 after reversal, and dropping the first leaves heights
   * 10, 15.
   */
  lazy val rowHeights = ys.foldLeft[List[Int]](Nil)((list, y) => (y - length(list)) :: list).reverse.drop(1)

  /**
   * Both edges must be grid positions. A missing right edge gives index -1 and fails the second
   * require.
   */
  def getColSpan(e: LogicalElement): Int = {
    val start = xs.indexOf(e.getLeft)
    require(start >= 0)
    val end = xs.indexOf(e.getLeft + e.getWidth)
    require(end > start, "start=" + start + " end=" + end)
    end - start
  }

  def getRowSpan(e: LogicalElement): Int = {
    val start = ys.indexOf(e.getTop)
    require(start >= 0)
    val end = ys.indexOf(e.getTop + e.getHeight)
    require(end > start, "start=" + start + " end=" + end)
    end - start
  }

  // Sum of the values in the list
  private def length(list: List[Int]): Int = list match {
    case Nil => 0
    case head :: tail => head + length(tail)
  }
}
