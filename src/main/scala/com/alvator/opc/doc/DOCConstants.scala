package com.alvator.opc.doc

import org.jdom.{Element, Namespace}

/**
  * Names of a WordprocessingML package: relationship types, content types, namespaces, and the
  * helpers that build its elements.
  */
object DOCConstants {
  val RelationshipBase = "http://schemas.openxmlformats.org/officeDocument/2006/relationships"

  val TypeOfficeDocument = RelationshipBase + "/officeDocument"

  val TypeImage = RelationshipBase + "/image"

  val ContentTypeDocument = "application/vnd.openxmlformats-officedocument.wordprocessingml.document.main+xml"

  val NS_W = Namespace.getNamespace("w", "http://schemas.openxmlformats.org/wordprocessingml/2006/main")
  val NS_R = Namespace.getNamespace("r", RelationshipBase)
  val NS_WP = Namespace.getNamespace("wp", "http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing")
  val NS_A = Namespace.getNamespace("a", "http://schemas.openxmlformats.org/drawingml/2006/main")
  val NS_PIC = Namespace.getNamespace("pic", "http://schemas.openxmlformats.org/drawingml/2006/picture")

  /** EMU per twip: 914400 to the inch, 1440 twips to the inch. */
  val EmuPerTwip = 635

  /** A new w: element. */
  def w(name: String): Element = new Element(name, NS_W)

  /** A new w: element with a w:val attribute. */
  def w(name: String, value: Any): Element = w(name).setAttribute("val", value.toString, NS_W)

  /** Sets w: attributes, in the order given. */
  def attrs(e: Element, values: (String, Any)*): Element = {
    values foreach { case (name, value) => e.setAttribute(name, value.toString, NS_W) }
    e
  }
}
