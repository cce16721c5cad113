package com.alvator.graph

import java.awt.{Color, Font}

/**
 * How a graph is laid out and drawn. layout is "fast-organic" (forces pull joined nodes together
 * and push all nodes apart) or "hierarchical" (rows of nodes, each edge going down). Sizes are in
 * points.
 */
case class GraphStyle(layout: String,
                      nodeWidth: Double,
                      nodeHeight: Double,
                      spacing: Double,
                      nodeFill: Color,
                      lineColor: Color,
                      textColor: Color,
                      font: Font)
