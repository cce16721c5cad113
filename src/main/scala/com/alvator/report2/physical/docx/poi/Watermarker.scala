/*
 * Stamps a text watermark into a Word document by giving it new default, first-page and even-page
 * headers, each holding one VML text shape. Both addWatermark overloads load the document, hand it
 * to createWatermark and write the result: one writes back to the same file, the other reads bytes
 * and writes to a caller's stream. createWatermark asks getWatermarkParagraph for a fresh
 * paragraph per header, passing a distinct index so shape ids do not clash.
 */
package com.alvator.report2.physical.docx.poi

import java.io._

import com.alvator.arch.ARM._
import com.microsoft.schemas.office.office.STConnectType
import com.microsoft.schemas.vml.CTGroup
import com.microsoft.schemas.vml.STExt
import com.microsoft.schemas.vml.STTrueFalse
import org.apache.poi.xwpf.model.XWPFHeaderFooterPolicy
import org.apache.poi.xwpf.usermodel.XWPFDocument
import org.apache.poi.xwpf.usermodel.XWPFParagraph
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTP

/**
  * POI utils
  */
object Watermarker {

  def addWatermark(f: File, text: String, color: String): Unit = {
    // Reading and writing use separate run blocks, so the managed input stream is finished with
    // before the same file is opened for writing.
    val xDoc = run { arm =>
      new XWPFDocument(arm.manage(new FileInputStream(f)))
    }
    createWatermark(xDoc, text, color)
    run { arm =>
      val os = arm.manage(new FileOutputStream(f))
      xDoc.write(os)
    }
  }

  def addWatermark(bytes: Array[Byte], text: String, color: String, os: OutputStream): Unit = {
    // The caller's stream is written but never closed here; closing it is left to the caller.
    val xDoc = new XWPFDocument(new ByteArrayInputStream(bytes))
    createWatermark(xDoc, text, color)
    xDoc.write(os)
  }

  def createWatermark(doc: XWPFDocument, text: String, color: String): Unit = {
    val policy = new XWPFHeaderFooterPolicy(doc)
    // One array is reused for all three headers; each createHeader call receives a newly built
    // paragraph in it.
    val pars = new Array[XWPFParagraph](1)
    // Index 1 goes to the default header, 2 to the first-page header and 3 to the even-page
    // header.
    pars(0) = getWatermarkParagraph(doc, text, color, 1)
    policy.createHeader(XWPFHeaderFooterPolicy.DEFAULT, pars)
    pars(0) = getWatermarkParagraph(doc, text, color, 2)
    policy.createHeader(XWPFHeaderFooterPolicy.FIRST, pars)
    pars(0) = getWatermarkParagraph(doc, text, color, 3)
    policy.createHeader(XWPFHeaderFooterPolicy.EVEN, pars)
  }

  // builds a header paragraph holding the VML text shape of the watermark
  private def getWatermarkParagraph(doc: XWPFDocument, text: String, color: String, idx: Int): XWPFParagraph = {
    val p = CTP.Factory.newInstance
    val pPr = p.addNewPPr
    pPr.addNewPStyle.setVal("Header")
    val r = p.addNewR
    val rPr = r.addNewRPr
    rPr.addNewNoProof
    val pict = r.addNewPict
    val group = CTGroup.Factory.newInstance
    val shapetype = group.addNewShapetype
    // The shape below refers to this id through its type "#_x0000_t136", so the two strings must
    // stay in step.
    shapetype.setId("_x0000_t136")
    shapetype.setCoordsize("21600,21600")
    shapetype.setSpt(136)
    shapetype.setAdj("10800")
    shapetype.setPath2("m@7,0l@8,0m@5,21600l@6,21600e")
    // Formula results are referenced by position as @0, @1 and so on in the path and connection
    // points, so their order must not change.
    val formulas = shapetype.addNewFormulas
    formulas.addNewF.setEqn("sum #0 0 10800")
    formulas.addNewF.setEqn("prod #0 2 1")
    formulas.addNewF.setEqn("sum 21600 0 @1")
    formulas.addNewF.setEqn("sum 0 0 @2")
    formulas.addNewF.setEqn("sum 21600 0 @3")
    formulas.addNewF.setEqn("if @0 @3 0")
    formulas.addNewF.setEqn("if @0 21600 @1")
    formulas.addNewF.setEqn("if @0 0 @2")
    formulas.addNewF.setEqn("if @0 @4 21600")
    formulas.addNewF.setEqn("mid @5 @6")
    formulas.addNewF.setEqn("mid @8 @5")
    formulas.addNewF.setEqn("mid @7 @8")
    formulas.addNewF.setEqn("mid @6 @7")
    formulas.addNewF.setEqn("sum @6 0 @5")
    val path = shapetype.addNewPath
    path.setTextpathok(STTrueFalse.T)
    path.setConnecttype(STConnectType.CUSTOM)
    path.setConnectlocs("@9,0;@10,10800;@11,21600;@12,10800")
    path.setConnectangles("270,180,90,0")
    val shapeTypeTextPath = shapetype.addNewTextpath
    shapeTypeTextPath.setOn(STTrueFalse.T)
    shapeTypeTextPath.setFitshape(STTrueFalse.T)
    val handles = shapetype.addNewHandles
    val h = handles.addNewH
    h.setPosition("#0,bottomRight")
    h.setXrange("6629,14971")
    val lock = shapetype.addNewLock
    lock.setExt(STExt.EDIT)
    val shape = group.addNewShape
    shape.setId(s"PowerPlusWaterMarkObject$idx")
    // The index keeps ids unique: idx 1 gives "_x0000_s1025" and PowerPlusWaterMarkObject1, while
    // idx 3 gives "_x0000_s1027".
    shape.setSpid("_x0000_s102" + (4 + idx).toString)
    shape.setType("#_x0000_t136")
    // Centred on the margin both ways, and the negative z-index puts the shape behind the page
    // text.
    shape.setStyle("position:absolute;margin-left:0;margin-top:0;width:415pt;height:207.5pt;z-index:-251654144;mso-wrap-edited:f;mso-position-horizontal:center;" +
      "mso-position-horizontal-relative:margin;mso-position-vertical:center;mso-position-vertical-relative:margin")
    shape.setWrapcoords("616 5068 390 16297 39 16921 -39 17155 7265 17545 7186 17467 -39 17467 18904 17467 10507 17467 8710 17545 18904 17077 18787 16843 18358 16297 18279 12554 19178 12476 20701 11774 20779 11228 21131 10059 21248 8811 21248 7563 20975 6316 20935 5380 19490 5146 14022 5068 2616 5068")
    shape.setFillcolor(color)
    shape.setStroked(STTrueFalse.FALSE)
    val shapeTextPath = shape.addNewTextpath
    // The 1pt font size is tiny on purpose, since the shape type turns fitshape on and stretches
    // the text to the shape's 415pt by 207.5pt box.
    shapeTextPath.setStyle("font-family:&quot;Cambria&quot;;font-size:1pt")
    shapeTextPath.setString(text)
    pict.set(group)
    new XWPFParagraph(p, doc)
  }
}
