package com.alvator.opc.doc

import org.jdom.Element
import org.jdom.output.{Format, XMLOutputter}

/**
  * Something added to the body of a document: tables, gaps and the section properties.
  */
trait BodyElement {
  /** The WordprocessingML of the element; may be empty when there is nothing to write. */
  def toXML: String
}

object BodyElement {
  /**
    * The element as XML text. Its namespaces are declared where first used, as the
    * xmlns:prefix="uri" attributes that the document root declares too.
    */
  def output(e: Element): String = new XMLOutputter(Format.getRawFormat).outputString(e)
}
