/*
 * Turns the children of a logical holder into a grid layout with no overlaps. Construction
 * flattens nested holders into layout elements and shrinks each element away from the first
 * already placed rectangle it overlaps, dropping it when no edge or corner move applies. It then
 * asserts that no two remaining bounds intersect. Next it gathers the edge coordinates of every
 * holder into a Dimensions and collapses columns and rows of at most 20 pixels. Element bounds and
 * coordinate sets are rewritten through the same maps, and elements are mutated in place
 * throughout.
 */
package com.alvator.report2.physical.docx

import java.awt.{Rectangle => rect}
import java.awt.Point

import scala.collection.mutable.HashMap
import scala.collection.mutable.ListBuffer
import scala.annotation.tailrec
import scala.collection.JavaConversions._

import com.alvator.report2.logical.model._

import ChunkAnalysis._

object ChunkAnalysis {

  def apply(holder: LogicalElementHolder): ChunkAnalysis = new ChunkAnalysis(holder)

  /**
   * Bounds as a java.awt.Rectangle, so the AWT intersection and containment tests can be used on
   * elements.
   */
  def buildRect(e: LogicalElement) = new rect(e.getLeft, e.getTop, e.getWidth, e.getHeight)
  
  // Holders that contain holders are flattened into their children; Empty elements are dropped.
  def getLayoutElements(holder: ILogicalElementHolder): List[LogicalElement] = {
    // The Java child list is traversed through the JavaConversions implicits. Background
    // propagation runs before the recursion, so a colour set on an outer rectangle cascades down
    // one level per call.
    holder.getLogicalElementList.flatMap { 
      case h: ILogicalElementHolder if containsHolder(h) => {
        propagateBackground(h)
        getLayoutElements(h)
      }
      case e: Empty => Nil 
      case e => List(e)
    }.toList
  }
  
  /**
   * Collects every Rectangle whose first child is a holder, searching all holder descendants. A
   * rectangle whose first child is not a holder is left out, but its holder children are still
   * searched.
   */
  def getTopLevelRects(holder: ILogicalElementHolder): List[Rectangle] = {
    def iterate(h: ILogicalElementHolder) = {
      h.getLogicalElementList.flatMap {
        case e: ILogicalElementHolder => getTopLevelRects(e) 
        case _ => Nil
      }.toList
    }
    holder match {
      case r: Rectangle if containsHolder(r) => r :: iterate(holder)
      case _ => iterate(holder)
    }
  }
  
  /**
   * Only child Rectangles whose colour is null or blank receive the parent's colour, and the
   * change is written into the model. A parent without a visible colour changes nothing.
   */
  def propagateBackground(holder: ILogicalElementHolder) = holder match {
    case rect: Rectangle => {
      val bg = rect.getBackgroundColor
      if (isVisible(bg)) {
        holder.getLogicalElementList.foreach { 
          case c: Rectangle => {
            if (!isVisible(c.getBackgroundColor)) c.setBackgroundColor(bg)
          }
          case _ => // noop
        }      
      }      
    }
    case _ => // noop
  }
  
  private def isVisible(color: String) = 
    color != null && color.trim.length > 0 

  /**
   * Only the first child is inspected, so a mixed list is classified by its head; an empty list
   * yields false.
   */
  def containsHolder(holder: ILogicalElementHolder) = {
    val list = holder.getLogicalElementList
    list.size > 0 && list.get(0).isInstanceOf[ILogicalElementHolder]
  }
	
  def containsText(holder: ILogicalElementHolder) = {
    val list = holder.getLogicalElementList
    list.size > 0 && list.get(0).isInstanceOf[Text]
  }

  // Columns and rows of at most 20 pixels are collapsed by mapping their far edge onto their near edge.
  def mergeAdjacentPixels(dims: Dimensions) = {
    val xmap = new HashMap[Int, Int]()
    val ymap = new HashMap[Int, Int]()
    
    val smallColumns = dims.colWidths.zipWithIndex.filter(_._1 <= 20)
    val smallRows = dims.rowHeights.zipWithIndex.filter(_._1 <= 20)

    // constrain looks up the near edge in the map built so far, so runs of small columns collapse
    // onto the first near edge. With xs 0,10,15 and widths 10,5 the map gets 10->0 and then 15->0,
    // not 15->10.
    smallColumns.foreach(cs => xmap += (dims.xs(cs._2 + 1) -> constrain(xmap, dims.xs(cs._2))))
    smallRows.foreach(cs => ymap += (dims.ys(cs._2 + 1) -> constrain(ymap, dims.ys(cs._2))))

    (xmap.toMap, ymap.toMap)
  }

  /**
   * Returns the mapped value, or i unchanged when it has no entry. One overload serves the mutable
   * map under construction, the other the finished immutable map.
   */
  def constrain(map: HashMap[Int, Int], i: Int) = map.get(i).getOrElse(i)

  def constrain(map: Map[Int, Int], i: Int) = map.get(i).getOrElse(i)
}

/**
 * All analysis happens in the constructor, and field order matters. buildDims calls
 * updateElements, which reads elements, so elements must be assigned first.
 */
class ChunkAnalysis(val holder: LogicalElementHolder) {

  val elements = adjustToAvoidOverlaps()
  // Throws AssertionError if any two adjusted elements still intersect.
  ensureNoOverlaps(elements)
  
  val dims = buildDims()
    
  /* Each unique horizontal and vertical coordinate of the contained rectangles is
   * collected, so that the holder can be subdivided into rows and columns.
   */
  def buildDims(): Dimensions = {
    // The holder's own width and height seed the coordinate sets before its left, top and nested
    // holder edges are added.
    val overall = new Dimensions(Set(holder.getWidth), Set(holder.getHeight))
    val dims = buildDims(holder, overall)
    val (xmap, ymap) = mergeAdjacentPixels(dims)
    // The maps are applied to the elements before the coordinate sets, both through the same
    // lookup, so element edges land on the rewritten grid lines.
    updateElements(xmap, ymap)
    updateDimensions(dims, xmap, ymap)
  }
  
  /**
   * Only the edges of holders add coordinates; leaf elements leave the accumulated Dimensions
   * unchanged.
   */
  def buildDims(h: ILogicalElementHolder, dims: Dimensions): Dimensions = {
    val holderDims = dims + (h.getLeft, h.getTop) + (h.getLeft + h.getWidth, h.getTop + h.getHeight)
    val list = getLayoutElements(h)
    list.foldLeft(holderDims)((ds, e) => 
      e match {
        case h: ILogicalElementHolder => buildDims(h, ds)
        case _ => ds
    })
  }

  /**
   * Left and right edges are mapped independently and the width is recomputed, so an element lying
   * entirely inside a collapsed column ends with width 0. The same holds vertically.
   */
  def updateElements(xmap: Map[Int, Int], ymap: Map[Int, Int]) = {
    elements.foreach(e => {
      val newx = constrain(xmap, e.getLeft)
      val right = constrain(xmap, e.getLeft + e.getWidth)
      e.setLeft(newx)
      e.setWidth(right - newx)

      val newy = constrain(ymap, e.getTop)
      val bottom = constrain(ymap, e.getTop + e.getHeight)
      e.setTop(newy)
      e.setHeight(bottom - newy)
    })
  }
  
  def updateDimensions(dims: Dimensions, xmap: Map[Int, Int], ymap: Map[Int, Int]): Dimensions = {
    // Coordinates that map to the same value merge into one set entry.
    val xs = dims.xsSet.map(x => xmap.get(x).getOrElse(x))
    val ys = dims.ysSet.map(y => ymap.get(y).getOrElse(y))
    new Dimensions(xs, ys)
  }
    
  def adjustToAvoidOverlaps(): List[LogicalElement] = {
    // rcs holds the bounds of elements accepted so far, in list order, so earlier elements keep
    // their place and later ones give way.
    var rcs = new ListBuffer[rect]()
    val list = getLayoutElements(holder)
    list.flatMap(adjustToAvoidOverlaps(rcs, _)).toList
  }

  /**
   * An element is accepted only when it intersects none of the accepted rectangles. Otherwise the
   * corners of the element that lie inside the first intersecting rectangle choose the move. AWT
   * containment excludes the right and bottom edges, so a corner sitting on them does not count.
   * Zero, three or four contained corners, or two diagonal ones, give None and the element is
   * dropped.
   */
  def adjustToAvoidOverlaps(rcs: ListBuffer[rect], e: LogicalElement): Option[LogicalElement] = {
    val rc = buildRect(e)
    val intersects = rcs.filter(r => rc.intersects(r))
    if (intersects.isEmpty) {
      rcs += rc
      Some(e)
    }
    else { // only deal with the first intersection
      intersects.headOption.flatMap(i => {
        val tl = new Point(rc.x, rc.y)
        val tr = new Point(rc.x + rc.width, rc.y)
        val bl = new Point(rc.x, rc.y + rc.height)
        val br = new Point(rc.x + rc.width, rc.y + rc.height)

        val adjustedE = (i.contains(tl), i.contains(tr), i.contains(bl), i.contains(br)) match {
          case (true, false, false, false) => moveTopLeft(e, i)
          case (false, true, false, false) => moveTopRight(e, i)
          case (false, false, true, false) => moveBottomLeft(e, i)
          case (false, false, false, true) => moveBottomRight(e, i)
          case (true, true, false, false) => moveTop(e, i)
          case (true, false, true, false) => moveLeft(e, i)
          case (false, true, false, true) => moveRight(e, i)
          case (false, false, true, true) => moveBottom(e, i)
          case _ => None
        }
        // The adjusted element is checked again against all accepted rectangles, since clearing
        // one overlap can leave another.
        adjustedE.flatMap(e => adjustToAvoidOverlaps(rcs, e))
      })        
    }
  }

  /**
   * With e at (10,10,50,50) and rc at (0,0,15,30), dx is 5 and dy 20. The left edge moves to 15
   * (width 45), then the top moves to 30 (height 30). When the height is not greater than dy, None
   * drops the element even if the left edge already moved.
   */
  def moveTopLeft(e: LogicalElement, rc: rect): Option[LogicalElement] = {
    val dx = math.abs(e.getLeft - right(rc))
    val dy = math.abs(e.getTop - bottom(rc))
    if (dx <= dy && e.getWidth > dx) {
      e.setLeft(e.getLeft + dx)
      e.setWidth(e.getWidth - dx)
    }
    if (e.getHeight > dy) {
      e.setTop(e.getTop + dy)
      e.setHeight(e.getHeight - dy)
      Some(e)
    }
    else None
  }

  /**
   * Like moveTopLeft, but the horizontal cut shortens the width from the right instead of moving
   * the left edge.
   */
  def moveTopRight(e: LogicalElement, rc: rect): Option[LogicalElement] = {
    val dx = math.abs(right(e) - rc.x)
    val dy = math.abs(e.getTop - bottom(rc))
    if (dx <= dy && e.getWidth > dx) 
      e.setWidth(e.getWidth - dx)
    if (e.getHeight > dy) {
      e.setTop(e.getTop + dy)
      e.setHeight(e.getHeight - dy)
      Some(e)
    }
    else None
  }
  
  /**
   * Like moveTopLeft, but the vertical cut shortens the height from the bottom, so the top stays.
   */
  def moveBottomLeft(e: LogicalElement, rc: rect): Option[LogicalElement] = {
    val dx = math.abs(e.getLeft - right(rc))
    val dy = math.abs(bottom(e) - rc.y)
    if (dx <= dy && e.getWidth > dx) {
      e.setLeft(e.getLeft + dx)
      e.setWidth(e.getWidth - dx)
    }
    if (e.getHeight > dy) {
      e.setHeight(e.getHeight - dy)
      Some(e)
    }
    else None
  }

  def moveBottomRight(e: LogicalElement, rc: rect): Option[LogicalElement] = {
    val dx = math.abs(right(e) - rc.x)
    val dy = math.abs(bottom(e) - rc.y)
    if (dx <= dy && e.getWidth > dx)
      e.setWidth(e.getWidth - dx)
    if (e.getHeight > dy) {
      e.setHeight(e.getHeight - dy)
      Some(e)
    }
    else None
  }

  /**
   * Moves the top edge down to rc's bottom. Unlike the corner moves, no size check is made and the
   * result is always Some.
   */
  def moveTop(e: LogicalElement, rc: rect): Option[LogicalElement] = {
    val d = math.abs(bottom(rc) - e.getTop)
    e.setTop(e.getTop + d)
    e.setHeight(e.getHeight - d)
    Some(e)
  }
  
  def moveLeft(e: LogicalElement, rc: rect): Option[LogicalElement] = {
    val d = math.abs(right(rc) - e.getLeft)
    e.setLeft(e.getLeft + d)
    e.setWidth(e.getWidth - d)
    Some(e)
  }
  
  def moveRight(e: LogicalElement, rc: rect): Option[LogicalElement] = {
    val d = math.abs(right(e) - rc.x)
    e.setWidth(e.getWidth - d)
    Some(e)
  }
  
  def moveBottom(e: LogicalElement, rc: rect): Option[LogicalElement] = {
    val d = math.abs(bottom(e) - rc.y)
    e.setHeight(e.getHeight - d)
    Some(e)
  }

  /**
   * Checks every element against every later one.
   */
  def ensureNoOverlaps(es: List[LogicalElement]): Unit = {
    doEnsureNoOverlaps(es.map(e => buildRect(e)).toList)
  }
      
  @tailrec
  final def doEnsureNoOverlaps(list: List[rect]): Unit = {
    list match {
      case Nil => ()
      case head :: tail => {
        assert(tail.forall(r2 => !head.intersects(r2)))
        doEnsureNoOverlaps(tail)
      }
    }
  }
  
  private def right(e: LogicalElement) = e.getLeft + e.getWidth
  private def bottom(e: LogicalElement) = e.getTop + e.getHeight
  private def right(rc: rect) = rc.x + rc.width
  private def bottom(rc: rect) = rc.y + rc.height
    
  /**
   * Prints each descendant's tag, bounds and background, indented two spaces per nesting level.
   */
  private def dump(e: ILogicalElementHolder, depth: Int = 0) {
    e.getLogicalElementList.foreach(child => { 
      val s = "".padTo(depth, ' ')
      println(s + child.getTagName + " " + child.getLeft + "," + child.getTop + "," + child.getWidth + "," + child.getHeight + " bg=" + bg(child))
      child match {
        case h: ILogicalElementHolder => dump(h, depth + 2)
        case _ => // noop
      }
    })
  }  

  /**
   * Non-rectangles have no background colour, so an empty string is printed for them.
   */
  private def bg(e: LogicalElement): String = e match {
    case r: Rectangle => r.getBackgroundColor
    case _ => ""
  }
    
}
