package com.alvator.graph

import java.awt.geom.{Line2D, Path2D, Point2D, Rectangle2D, RoundRectangle2D}
import java.awt.{BasicStroke, Graphics2D, RenderingHints}

/**
 * A graph laid out in its style. Node positions are the centres of the node boxes, fixed when the
 * view is made.
 */
class GraphXView(val model: GraphModel, val style: GraphStyle) {

  val positions: Map[String, Point2D.Double] =
    if (style.layout == "hierarchical") GraphXView.hierarchical(model, style)
    else GraphXView.organic(model, style)

  /** The box around every node, or None for a graph without nodes. */
  def getGraphBounds: Option[Rectangle2D.Double] = {
    if (positions.isEmpty)
      None
    else {
      val w = style.nodeWidth / 2
      val h = style.nodeHeight / 2
      val xs = positions.values.map(_.x)
      val ys = positions.values.map(_.y)
      Some(new Rectangle2D.Double(xs.min - w, ys.min - h, xs.max - xs.min + 2 * w, ys.max - ys.min + 2 * h))
    }
  }

  /** Draws the edges, each with an arrowhead at its target's box, then the nodes over them. */
  def paint(g: Graphics2D): Unit = {
    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
    g.setFont(style.font)
    g.setStroke(new BasicStroke(1))
    for (e <- model.edges if e.source != e.target) {
      val a = positions(e.source)
      val b = positions(e.target)
      val end = boxEdge(b, a)
      g.setColor(style.lineColor)
      g.draw(new Line2D.Double(a, end))
      val angle = math.atan2(end.y - a.y, end.x - a.x)
      val head = new Path2D.Double()
      head.moveTo(end.x, end.y)
      head.lineTo(end.x - 8 * math.cos(angle - 0.4), end.y - 8 * math.sin(angle - 0.4))
      head.lineTo(end.x - 8 * math.cos(angle + 0.4), end.y - 8 * math.sin(angle + 0.4))
      head.closePath()
      g.fill(head)
      if (e.label.nonEmpty) {
        g.setColor(style.textColor)
        drawCentred(g, e.label, (a.x + end.x) / 2, (a.y + end.y) / 2)
      }
    }
    for (n <- model.nodes) {
      val p = positions(n.id)
      val box = new RoundRectangle2D.Double(p.x - style.nodeWidth / 2, p.y - style.nodeHeight / 2,
        style.nodeWidth, style.nodeHeight, 8, 8)
      g.setColor(style.nodeFill)
      g.fill(box)
      g.setColor(style.lineColor)
      g.draw(box)
      g.setColor(style.textColor)
      drawCentred(g, n.label, p.x, p.y)
    }
  }

  private def drawCentred(g: Graphics2D, text: String, x: Double, y: Double): Unit = {
    val fm = g.getFontMetrics
    g.drawString(text, (x - fm.stringWidth(text) / 2.0).toFloat, (y + (fm.getAscent - fm.getDescent) / 2.0).toFloat)
  }

  /** Where the line from `from` to the centre of the box at `centre` meets the box. */
  private def boxEdge(centre: Point2D.Double, from: Point2D.Double): Point2D.Double = {
    val dx = from.x - centre.x
    val dy = from.y - centre.y
    if (dx == 0 && dy == 0)
      centre
    else {
      val t = math.min(
        if (dx == 0) Double.MaxValue else style.nodeWidth / 2 / math.abs(dx),
        if (dy == 0) Double.MaxValue else style.nodeHeight / 2 / math.abs(dy))
      new Point2D.Double(centre.x + dx * math.min(t, 1), centre.y + dy * math.min(t, 1))
    }
  }
}

object GraphXView {

  /**
   * Rows by longest path: a node with no incoming edge is in row 0 and every other node one row
   * below its lowest source. Edges that close a cycle are ignored. Each row is centred on x = 0.
   */
  def hierarchical(model: GraphModel, style: GraphStyle): Map[String, Point2D.Double] = {
    val ids = model.nodes.map(_.id)
    val out = model.edges.filter(e => e.source != e.target).groupBy(_.source).map { case (k, v) => k -> v.map(_.target) }
    // Depth-first order drops back edges, so what is left has no cycle.
    val state = scala.collection.mutable.Map[String, Int]()
    val forward = scala.collection.mutable.ListBuffer[(String, String)]()
    val order = scala.collection.mutable.ListBuffer[String]()
    def visit(n: String): Unit = {
      state(n) = 1
      for (t <- out.getOrElse(n, Nil)) {
        if (!state.contains(t)) { forward += (n -> t); visit(t) }
        else if (state(t) == 2) forward += (n -> t)
      }
      state(n) = 2
      n +=: order
    }
    val roots = ids.filterNot(id => model.edges.exists(e => e.target == id && e.source != id))
    (roots ++ ids).foreach(n => if (!state.contains(n)) visit(n))
    val layer = scala.collection.mutable.Map[String, Int]().withDefaultValue(0)
    for (n <- order; (s, t) <- forward if s == n)
      layer(t) = math.max(layer(t), layer(n) + 1)
    val rows = ids.groupBy(layer)
    val dx = style.nodeWidth + style.spacing
    val dy = style.nodeHeight + style.spacing
    rows.flatMap { case (row, members) =>
      members.zipWithIndex.map { case (id, i) =>
        id -> new Point2D.Double((i - (members.size - 1) / 2.0) * dx, row * dy)
      }
    }
  }

  /**
   * Force-directed placement from a circle: every pair of nodes pushes apart with k²/d, every
   * edge pulls with d²/k, and each step moves a node at most a temperature that cools to
   * nothing. The result is the same for the same graph.
   */
  def organic(model: GraphModel, style: GraphStyle): Map[String, Point2D.Double] = {
    val ids = model.nodes.map(_.id).toArray
    val n = ids.length
    val index = ids.zipWithIndex.toMap
    val k = style.nodeWidth + style.spacing
    val radius = k * n / (2 * math.Pi)
    val x = Array.tabulate(n)(i => radius * math.cos(2 * math.Pi * i / n))
    val y = Array.tabulate(n)(i => radius * math.sin(2 * math.Pi * i / n))
    val edges = model.edges.filter(e => e.source != e.target).map(e => (index(e.source), index(e.target)))
    val steps = 200
    for (step <- 0 until steps) {
      val fx = new Array[Double](n)
      val fy = new Array[Double](n)
      for (i <- 0 until n; j <- i + 1 until n) {
        val ddx = x(i) - x(j)
        val ddy = y(i) - y(j)
        val d = math.max(math.sqrt(ddx * ddx + ddy * ddy), 0.01)
        val f = k * k / d
        fx(i) += ddx / d * f; fy(i) += ddy / d * f
        fx(j) -= ddx / d * f; fy(j) -= ddy / d * f
      }
      for ((i, j) <- edges) {
        val ddx = x(i) - x(j)
        val ddy = y(i) - y(j)
        val d = math.max(math.sqrt(ddx * ddx + ddy * ddy), 0.01)
        val f = d * d / k
        fx(i) -= ddx / d * f; fy(i) -= ddy / d * f
        fx(j) += ddx / d * f; fy(j) += ddy / d * f
      }
      val t = k * (1 - step.toDouble / steps)
      for (i <- 0 until n) {
        val f = math.sqrt(fx(i) * fx(i) + fy(i) * fy(i))
        if (f > 0) {
          x(i) += fx(i) / f * math.min(f, t)
          y(i) += fy(i) / f * math.min(f, t)
        }
      }
    }
    ids.indices.map(i => ids(i) -> new Point2D.Double(x(i), y(i))).toMap
  }
}
