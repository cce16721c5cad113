package com.alvator.cell

/**
  * Vertical alignment of content within a cell.
  */
sealed abstract class VAlign(val name: String)

object VAlign {
  case object Top extends VAlign("Top")
  case object Center extends VAlign("Center")
  case object Bottom extends VAlign("Bottom")

  val values: List[VAlign] = List(Top, Center, Bottom)

  /** The alignment of that name, ignoring case; None for null or any other name. */
  def apply(name: String): Option[VAlign] = values find (_.name.equalsIgnoreCase(name))
}
