package com.alvator.opc.docprocessor

import org.jdom.Element

import scala.collection.JavaConverters._

/**
 * Turns the new lines of substituted text into line breaks. While a part is rebuilt, each new line
 * of a substituted value is held as NewLineMarker; walk then splits each w:t at the markers into
 * w:t elements with a w:br between them, in the same run.
 */
object NewLineExpander {

  /** Stands for a new line in substituted text until walk expands it. */
  val NewLineMarker: String = "\uE000"

  def walk(root: Element): Unit = {
    val marked = root.getDescendants.asScala.collect {
      case e: Element if e.getText.contains(NewLineMarker) => e
    }.toList
    marked.foreach(expand)
  }

  private def expand(el: Element): Unit = {
    if (XMLUtil.equals(el, "t", Processor.NS_W)) {
      val lines = el.getText.split(NewLineMarker, -1)
      val parent = el.getParentElement
      var pos = parent.indexOf(el)
      for (line <- lines.tail) {
        val t = el.clone.asInstanceOf[Element]
        t.setText(line)
        parent.addContent(pos + 1, new Element("br", Processor.NS_W))
        parent.addContent(pos + 2, t)
        pos += 2
      }
      el.setText(lines.head)
    } else {
      // text outside a run keeps its new lines as they are
      el.setText(el.getText.replace(NewLineMarker, "\n"))
    }
  }
}
