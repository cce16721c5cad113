package com.alvator.cell

/**
  * Horizontal alignment of content within a cell.
  */
sealed abstract class HAlign(val name: String)

object HAlign {
  case object Left extends HAlign("Left")
  case object Center extends HAlign("Center")
  case object Right extends HAlign("Right")

  val values: List[HAlign] = List(Left, Center, Right)

  /** The alignment of that name, ignoring case; None for null or any other name. */
  def apply(name: String): Option[HAlign] = values find (_.name.equalsIgnoreCase(name))
}
