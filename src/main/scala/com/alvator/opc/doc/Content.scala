package com.alvator.opc.doc

import org.jdom.{Element, Namespace}

import DOCConstants._

/**
  * What a table cell holds: each content is one paragraph (w:p). The cell gives the paragraph
  * and run properties, built afresh for every paragraph and run.
  */
trait Content {
  def toParagraph(pPr: () => Element, rPr: () => Element): Element
}

/** No content: an empty paragraph, which every cell needs at least. */
object NoContent extends Content {
  def toParagraph(pPr: () => Element, rPr: () => Element): Element = w("p").addContent(pPr())
}

/** A paragraph of text runs and fields. */
class TextContent(val spans: List[Span]) extends Content {
  def this(text: String) = this(new Run(text) :: Nil)

  def toParagraph(pPr: () => Element, rPr: () => Element): Element = {
    val p = w("p").addContent(pPr())
    spans foreach (s => p.addContent(s.toElement(rPr)))
    p
  }
}

/**
  * A picture shown inline at the given size in twips. The picture is the image part that the
  * document's relationship refId targets.
  */
class GraphicContent(val refId: String, val width: Int, val height: Int) extends Content {
  def toParagraph(pPr: () => Element, rPr: () => Element): Element = {
    val cx = (width.toLong * EmuPerTwip).toString
    val cy = (height.toLong * EmuPerTwip).toString
    // Drawing object ids must differ within the document; the relationship id's number does.
    val id = refId.filter(_.isDigit)
    val name = "Picture " + id

    def el(name: String, ns: Namespace) = new Element(name, ns)

    val pic = el("pic", NS_PIC)
      .addContent(el("nvPicPr", NS_PIC)
        .addContent(el("cNvPr", NS_PIC).setAttribute("id", "0").setAttribute("name", name))
        .addContent(el("cNvPicPr", NS_PIC)))
      .addContent(el("blipFill", NS_PIC)
        .addContent(el("blip", NS_A).setAttribute("embed", refId, NS_R))
        .addContent(el("stretch", NS_A).addContent(el("fillRect", NS_A))))
      .addContent(el("spPr", NS_PIC)
        .addContent(el("xfrm", NS_A)
          .addContent(el("off", NS_A).setAttribute("x", "0").setAttribute("y", "0"))
          .addContent(el("ext", NS_A).setAttribute("cx", cx).setAttribute("cy", cy)))
        .addContent(el("prstGeom", NS_A).setAttribute("prst", "rect").addContent(el("avLst", NS_A))))
    val inline = el("inline", NS_WP)
      .setAttribute("distT", "0").setAttribute("distB", "0").setAttribute("distL", "0").setAttribute("distR", "0")
      .addContent(el("extent", NS_WP).setAttribute("cx", cx).setAttribute("cy", cy))
      .addContent(el("docPr", NS_WP).setAttribute("id", id).setAttribute("name", name))
      .addContent(el("graphic", NS_A)
        .addContent(el("graphicData", NS_A).setAttribute("uri", NS_PIC.getURI).addContent(pic)))
    w("p").addContent(pPr()).addContent(w("r").addContent(rPr()).addContent(w("drawing").addContent(inline)))
  }
}

/** A part of a paragraph's text. */
trait Span {
  def toElement(rPr: () => Element): Element
}

/** Plain text; each line break in it becomes a w:br. */
class Run(val text: String) extends Span {
  def toElement(rPr: () => Element): Element = {
    val r = w("r").addContent(rPr())
    text.split("\n", -1).zipWithIndex foreach { case (line, i) =>
      if (i > 0) r.addContent(w("br"))
      r.addContent(w("t").setText(line).setAttribute("space", "preserve", Namespace.XML_NAMESPACE))
    }
    r
  }
}

/**
  * A field that Word computes, such as PAGE or NUMPAGES, showing value until it is updated.
  */
class Field(val instruction: String, val value: String) extends Span {
  def toElement(rPr: () => Element): Element =
    attrs(w("fldSimple"), "instr" -> (" " + instruction + " "))
      .addContent(new Run(value).toElement(rPr))
}
