/*
 * Converts an analyzed chunk of positioned logical elements into a CellStructure grid that is used
 * to build a DOCX table. render walks the row heights and column widths while summing pixel
 * offsets, and at each grid point it looks for an element whose top-left corner sits exactly
 * there. A rectangle becomes a cell chosen by the type of its first logical element (text, image,
 * glint or SVG), or a plain background-and-border cell when it holds no logical elements.
 * Image-like content is turned into a BufferedImage, stored in the document and referenced through
 * a new relationship id. Text is split into plain runs and ${...} fields, and pageInfo supplies
 * the page-number and page-count fields.
 */
package com.alvator.report2.physical.docx

import java.awt.image.BufferedImage

import com.alvator.arch.LoggingHelper2
import com.alvator.cell.{CellStructure, HAlign, VAlign}
import com.alvator.opc.Relationship
import com.alvator.opc.doc._
import com.alvator.report2.logical.LogicalRenderContext
import com.alvator.report2.logical.model._
import com.alvator.report2.physical.xls.ImageUtil
import com.alvator.report2.util.ImageLoader
import com.alvator.ui.StandardColor

import java.awt.Dimension

import scala.collection.JavaConverters._

import scala.math.max

/**
  * Contains the logic to build a CellStructure from an optimized Chunk for Docx
  */
class CSBuilder(pageInfo: PageInfo,
                   cxt: LogicalRenderContext,
                   document: FileBasedDocument) extends LoggingHelper2  {
  import CSBuilder._
  def render(analysis: ChunkAnalysis, holder: LogicalElementHolder): CellStructure = {
    // create grid first
    // rowSpan and colSpan for cells is row/col count, not pixel length
    val colWidths = analysis.dims.colWidths
    val rowHeights = analysis.dims.rowHeights
    // With no columns, no element position can ever match, so a single-column structure tagged
    // "vspacer" is returned instead of an empty grid.
    if (colWidths.isEmpty) {
      // empty cell structure - add 1x1 spacer
      val cs = new CellStructure("vspacer", 1)
      // The range is inclusive, so this adds rowHeights.size + 1 spacer rows, and one row even
      // when rowHeights is empty.
      for (rowIdx <- 0 to rowHeights.size) {
        cs.addCell(rowIdx, 0, 1, 1, VSpacer)
      }
      return cs
    }
    val cs = new CellStructure(holder.getTagName, colWidths.size)
    // now add contents
    var yPos = 0
    // xPos and yPos are running sums of the widths and heights; with colWidths (100, 50) the
    // columns are probed at xPos 0 and 100 only, so an element whose left edge falls inside a
    // column is never matched.
    for ((h, rowIdx) <- rowHeights.zipWithIndex) {
      var xPos = 0
      for ((w, colIdx) <- colWidths.zipWithIndex) {
        // now find rectangle at this point
        analysis.elements.find(e => e.getLeft == xPos && e.getTop == yPos) match {
          case Some(rc: Rectangle) =>
            // A rectangle with zero width or height is skipped, which leaves its grid position
            // without a cell.
            if (rc.getHeight > 0 && rc.getWidth > 0) { // found one
              if (rc.getLogicalElementCount > 0) {
                // Only the first logical element chooses the cell kind; the remaining elements are
                // used only by buildTextList, which gathers every Text in the rectangle.
                var cell = rc.getLogicalElement(0) match {
                  case txt: Text   => buildText(rc, txt)
                  case im: Image   => buildImage(rc)
                  case gl: Glint   => buildGlint(rc, gl)
                  case svg: SVG    => buildSVG(rc, svg)
                  case _           => buildUnknown()
                }
                cell.rowSpan = analysis.dims.getRowSpan(rc)
                cell.colSpan = analysis.dims.getColSpan(rc)
                // Padding is copied only for cells that have content; empty rectangle cells keep
                // the default padding.
                addPadding(rc, cell)
                cs.addCell(rowIdx, colIdx, cell.rowSpan, cell.colSpan, cell)
              } else {
                var cell = buildRect(rc)
                cell.rowSpan = analysis.dims.getRowSpan(rc)
                cell.colSpan = analysis.dims.getColSpan(rc)
                cs.addCell(rowIdx, colIdx, cell.rowSpan, cell.colSpan, cell)
              }
            }
          case Some(text: Text) =>
            // TODO need to check if there is a required size that needs to be respected
            var cell = new BasicTableCell(new TextContent(text.getText))
            cell.rowSpan = analysis.dims.getRowSpan(text)
            cell.colSpan = analysis.dims.getColSpan(text)

            cs.addCell(rowIdx, colIdx, cell.rowSpan, cell.colSpan, cell)

          case _ =>
        }

        xPos += w
      }
      yPos += h
    }
    // if rows have unfilled cells at end, add padding
    while (cs.rows.size < rowHeights.size) {
      cs.rows += cs.emptyRow
    }
    cs
  }

  /**
   * Font size is divided by 10, so a stored 120 gives 12; colours are set only when the value is
   * non-null and StandardColor.lookup resolves it, otherwise the cell keeps its default.
   */
  private def buildText(rc: Rectangle, baseText: Text): BasicTableCell = {

      val alignment = align(baseText.getTextAlign)

      val txtList = buildTextList(alignment, rc)

      val cell = new BasicTableCell(txtList)
      cell.fontName = adjustFontName(baseText.getFontName)
      cell.fontSize = baseText.getFontSize / 10
      cell.bold = baseText.isFontBold
      cell.italic = baseText.isFontItalic
      cell.underline = baseText.isFontUnderline
      cell.strikethrough = baseText.isFontStrikethrough
      cell.align = align(baseText.getTextAlign)
      Option(baseText.getFontColor) foreach { fg =>
        Option(StandardColor.lookup(fg, null)) foreach { fgc =>
          cell.fg = Some(DocxGenerator.hexColor(fgc))
        }
      }
      Option(rc.getBackgroundColor) foreach { bg =>
        Option(StandardColor.lookup(bg, null)) foreach { bgc =>
          cell.bg = Some(DocxGenerator.hexColor(bgc))
        }
      }
      TableBuilder.setBorder(rc, cell)

      cell

  }

  // Vals: both, left, right, center
  private def buildTextList(alignment: String, rc: Rectangle): List[TextContent] = {
    // Justified text merges all Text elements into one paragraph using append, for example "Total"
    // and "42" give "Total 42"; any other alignment produces one TextContent per Text element, in
    // list order.
    if (alignment == "both") {
      val appendedText = rc.getLogicalElementList.asScala.filter(_.isInstanceOf[Text]).foldLeft("") {
        (s, t) => append(s, extractString(t))
      }
      new TextContent(buildRuns(appendedText)) :: Nil
    } else {
      rc.getLogicalElementList.asScala.filter(_.isInstanceOf[Text]).map { t =>
        new TextContent(buildRuns(extractString(t)))
      }.toList
    }
  }

  /**
   * Adds a single space only when neither side is empty and there is no space at the join:
   * ("a","b") gives "a b", ("a ","b") gives "a b", and ("","b") gives "b".
   */
  private def append(s1: String, s2: String): String =
    if (s1.length == 0) {
      s2
    } else if (s2.length == 0) {
      s1
    } else if (s1.endsWith(" ")) {
      s1 + s2
    } else if (s2.startsWith(" ")) {
      s1 + s2
    } else {
      s1 + " " + s2
    }

  private def adjustFontName(s: String): String = {
    // Matching ignores case, so "SansSerif" becomes "Arial"; any other name is returned unchanged
    // with its original case.
    s.toLowerCase match {
      case "sansserif" => "Arial"
      case "serif" => "Times New Roman"
      case _ => s
    }
  }

  private def extractString(e: LogicalElement): String = e match {
    // A null text becomes "", so joining and run splitting never see null.
    case text: Text => Option(text.getText).getOrElse("")
    case _ => ""
  }

  private def buildRect(rc: Rectangle): BasicTableCell = {
    // Used for rectangles without logical elements; the cell has no content but still shows the
    // background colour and border.
    val cell = new BasicTableCell(NoContent)
    Option(rc.getBackgroundColor) foreach { bg =>
      Option(StandardColor.lookup(bg, null)) foreach { bgc =>
        cell.bg = Some(DocxGenerator.hexColor(bgc))
      }
    }
    TableBuilder.setBorder(rc, cell)
    cell
  }

  private def align(s: String) = {
    // Maps report alignment names to the values the cell uses; "justify" becomes "both", and any
    // unrecognised value falls back to "left".
    if (s.equalsIgnoreCase("left")) "left"
    else if (s.equalsIgnoreCase("right")) "right"
    else if (s.equalsIgnoreCase("center")) "center"
    else if (s.equalsIgnoreCase("justify")) "both"
    else "left"
  }

  private def buildGlint(rc: Rectangle, glint: Glint) =  {
    // render glint and extract
    val content = {
      val imageResolution = glint.getImageResolution
      // The glint is rendered only when its width, height and resolution are all positive;
      // otherwise the cell is empty but still gets its background and border.
      if (glint.getWidth > 0 && glint.getHeight > 0 && imageResolution > 0) {
        val image = ImageUtil.getImage(glint, imageResolution)
        val fullPath = document.storeImage(image)
        val refId = document.addRelationship(new Relationship(DOCConstants.TypeImage, fullPath.substring(6) /* remove leading '/word/' */))
        // TODO width: rc.getWidth, height: rc.getHeight
        new GraphicContent(refId, glint.getWidth, glint.getHeight)
      } else {
        NoContent
      }
    }
    val cell = new BasicTableCell(content)
    Option(rc.getBackgroundColor) foreach { bg =>
      Option(StandardColor.lookup(bg, null)) foreach { bgc =>
        cell.bg = Some(DocxGenerator.hexColor(bgc))
      }
    }
    TableBuilder.setBorder(rc, cell)
    cell
  }

  private def buildSVG(rc: Rectangle, svg: SVG) = {
    val content = {
      val imageResolution = svg.getImageResolution
      if (svg.getWidth > 0 && svg.getHeight > 0 && imageResolution > 0) {
        // Unlike the glint path, rendering also receives the rectangle, and the graphic size comes
        // from the SVG element.
        val image = ImageUtil.getImage(rc, svg, imageResolution)
        val fullPath = document.storeImage(image)
        val refId = document.addRelationship(new Relationship(DOCConstants.TypeImage, fullPath.substring(6) /* remove leading '/word/' */))
        new GraphicContent(refId, svg.getWidth, svg.getHeight)
      } else {
        NoContent
      }
    }
    val cell = new BasicTableCell(content)
    Option(rc.getBackgroundColor) foreach { bg =>
      Option(StandardColor.lookup(bg, null)) foreach { bgc =>
        cell.bg = Some(DocxGenerator.hexColor(bgc))
      }
    }
    TableBuilder.setBorder(rc, cell)
    cell
  }

  private def buildImage(rc: Rectangle) = {
    // first try getImage
    val im = rc.getLogicalElement(0).asInstanceOf[Image]
    // The in-memory image is used first; only when it is null is the picture path loaded through
    // loadImage, and if both are missing the cell has no content.
    val optImage = Option(im.getImage.asInstanceOf[BufferedImage]) orElse loadImage(im)

    val content = optImage match {
      case Some(image) =>
        // store image and create relationship
        // TODO BufferedImage could be an animation, so check for scaling possibilities with J2D?
        val fullImage = adjustImageToFit(rc, im, image)
        val fullPath = document.storeImage(fullImage)
        val refId = document.addRelationship(new Relationship(DOCConstants.TypeImage, fullPath.substring(6) /* remove leading '/word/' */))
        // The stored pixels may come from a larger canvas made by adjustImageToFit, but the
        // displayed size always comes from the image element's own width and height.
        new GraphicContent(refId, im.getWidth, im.getHeight)
      case None =>
        NoContent
    }
    val cell = new BasicTableCell(content)
    Option(rc.getBackgroundColor) foreach { bg =>
      Option(StandardColor.lookup(bg, null)) foreach { bgc =>
        cell.bg = Some(DocxGenerator.hexColor(bgc))
      }
    }
    TableBuilder.setBorder(rc, cell)
    cell
  }

  private def loadImage(im: Image): Option[BufferedImage] = {
    val url = im.getPicture
    // TODO review check for animated image prior to asBufferedImage conversion?
    Option(ImageLoader.loadFromPath(cxt, url)) map { img =>
      img match {
        case bi: BufferedImage => bi
        case any               => asBufferedImage(any)
      }
    }
  }

  private def asBufferedImage(raw: java.awt.Image): BufferedImage = {
    // The copy takes the source's own reported size and draws it at the origin.
    val actualImage = new BufferedImage(raw.getWidth(null), raw.getHeight(null), BufferedImage.TYPE_INT_ARGB)
    val g = actualImage.getGraphics()
    g.drawImage(raw, 0, 0, null)
    g.dispose()
    actualImage
  }

  private def buildUnknown() = {
    new BasicTableCell(NoContent)
  }

  private def adjustImageToFit(rc: Rectangle, im: Image, image: BufferedImage): BufferedImage = {
    // dimensions are different scales (image generally higher res)

    val sizeMode = im.getSizeMode
    log.info("adjustImageToFit mode=" + sizeMode)

    // "Stretch" returns the source unchanged; every other mode draws onto a new transparent canvas
    // that is sized to the padded rectangle.
    if (sizeMode == "Stretch") {
      return image // no adjustments necessary
    }

    val hAlign = HAlign(im.getHorizontalAlign).getOrElse(HAlign.Left)
    val vAlign = VAlign(im.getVerticalAlign).getOrElse(VAlign.Top)

    // shrink size by padding amount

    val leftRightPadding = rc.getPaddingLeft + rc.getPaddingRight
    val topBottomPadding = rc.getPaddingTop + rc.getPaddingBottom
    val rcW = rc.getWidth        - leftRightPadding
    val rcH = rc.getHeight       - topBottomPadding

    // Integer arithmetic throughout: a 2000-wide box with no padding and a 600-pixel image gives
    // 600*20/2000 = 6, so the canvas is 6*(2000/20) = 600 wide; a 200-pixel image gives 2, raised
    // to the minimum 3, so the canvas is 300 wide.
    val inferredMultiplier = image.getWidth * 20 / rcW

    val DPIMultiplier = max(3, inferredMultiplier)

    log.info("DPIMultiplier: " + DPIMultiplier + " (" + inferredMultiplier + ")")

    val outer = new java.awt.Rectangle(0, 0, DPIMultiplier * (rcW / 20), DPIMultiplier * (rcH / 20))
    val inner = new Dimension(image.getWidth(), image.getHeight())
    val fitted = new BufferedImage(DPIMultiplier * (rcW / 20), DPIMultiplier * (rcH / 20), BufferedImage.TYPE_INT_ARGB)

    println("Fitting image to width=" + (rcW /20) + " height=" + (rcH /20) + " (actual=" + image.getWidth + ", " + image.getHeight)

    val g = fitted.getGraphics

    /** Clip -> Original size, placed by alignment, clipped if too big
     *  Stretch -> Fit within box, if different aspect ratio then fill
     *  Zoom -> Fit within box, only change image size, do not change aspect ratio
    */
    sizeMode match {
      case "Clip" =>
        // Clip keeps the original pixel size, so offsets go negative when the image is larger: a
        // 400-wide image on a 300-wide canvas aligned right gets x = -100, and its leftmost 100
        // pixels fall outside.
        val x = hAlign match {
          case HAlign.Left   => 0
          case HAlign.Right  => outer.width - inner.width
          case HAlign.Center => (outer.width - inner.width) / 2
        }
        val y = vAlign match {
          case VAlign.Top    => 0
          case VAlign.Bottom => (outer.height - inner.height)
          case VAlign.Center => (outer.height - inner.height) / 2
        }
        g.drawImage(image, x, y, null)

      case "Zoom" =>
        // determine if x or y adjustment is going to be used (to maintain aspect ratio)
        val wr = (inner.width.toDouble     / outer.width.toDouble)
        val hr = (inner.height.toDouble    / outer.height.toDouble)

        val ratio = max(wr, hr)

        val w2 = inner.width / ratio
        val h2 = inner.height / ratio

        val x = hAlign match {
          case HAlign.Left   => 0.0
          case HAlign.Right  => outer.width.toDouble - w2
          case HAlign.Center => (outer.width.toDouble - w2) / 2.0
        }
        val y = vAlign match {
          case VAlign.Top    => 0.0
          case VAlign.Bottom => (outer.height.toDouble - h2)
          case VAlign.Center => (outer.height.toDouble - h2) / 2.0
        }
        g.drawImage(image, x.toInt, y.toInt, w2.toInt, h2.toInt, null)
      // Modes other than Clip and Zoom draw nothing and return the blank transparent canvas.
      case _ =>
    }
    g.dispose()
    fitted
  }

  def addPadding(rc: Rectangle, tc: BasicTableCell): Unit = {
    tc.paddingLeft = rc.getPaddingLeft
    tc.paddingTop = rc.getPaddingTop
    tc.paddingBottom = rc.getPaddingBottom
    tc.paddingRight = rc.getPaddingRight
  }

  // splits text into plain runs and ${...} fields
  def buildRuns(txt: String): List[Span] = {
    if (txt.startsWith("${")) {
      val idx = txt.indexOf("}")
      if (idx < 0) {
        new Run(txt) :: Nil
      } else {
        val field = lookupField(txt.substring(2, idx))
        field :: buildRuns(txt.substring(idx + 1))
      }
    } else {
      val idx = txt.indexOf("${")
      if (idx < 0) {
        new Run(txt) :: Nil
      } else {
        val run = new Run(txt.substring(0, idx))
        run :: buildRuns(txt.substring(idx))
      }
    }
  }

  /**
   * "#" and "##" become the page number and count fields; any other placeholder stays as written.
   */
  val lookupField: String => Span = {
    // The shown page number is pageInfo.number plus one, so a number of 0 is shown as 1.
    case "#"  => new Field("PAGE", (pageInfo.number + 1).toString)
    case "##" => new Field("NUMPAGES", pageInfo.count.toString)
    case name => new Run("${" + name + "}")
  }
}
object CSBuilder {
  /**
   * One shared empty-text cell, added at every row of the spacer structure that render builds when
   * there are no columns.
   */
  object VSpacer extends BasicTableCell(new TextContent(""))
}
