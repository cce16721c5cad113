package com.alvator.graph

/** A node of a graph; its label is what is drawn. */
case class GraphNode(id: String, label: String)

/** A directed edge between two nodes, by their ids. */
case class GraphEdge(source: String, target: String, label: String)

/** A node-link graph. Every edge joins two of its nodes. */
case class GraphModel(id: String, nodes: Seq[GraphNode], edges: Seq[GraphEdge])
