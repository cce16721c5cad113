package com.alvator.opc.doc

import DOCConstants._

/**
  * The page of a section (w:sectPr): size and orientation, and margins, all in twips. Added last,
  * it gives the page of the whole body.
  */
class SectionProperties extends BodyElement {
  var orientation: String = SectionProperties.Portrait
  var width: Int = 0
  var height: Int = 0
  var top: Int = 0
  var left: Int = 0
  var bottom: Int = 0
  var right: Int = 0
  var header: Int = 0
  var footer: Int = 0

  def toXML: String = {
    val sectPr = w("sectPr")
    sectPr.addContent(attrs(w("pgSz"), "w" -> width, "h" -> height, "orient" -> orientation))
    sectPr.addContent(attrs(w("pgMar"), "top" -> top, "right" -> right, "bottom" -> bottom, "left" -> left,
      "header" -> header, "footer" -> footer, "gutter" -> 0))
    BodyElement.output(sectPr)
  }
}

object SectionProperties {
  val Portrait = "portrait"
  val Landscape = "landscape"
}
