package com.alvator.graph

import com.typesafe.config.{Config, ConfigFactory, ConfigParseOptions, ConfigSyntax}

import scala.collection.JavaConverters._
import scala.util.Try

/**
 * Reads a graph from JSON:
 * {{{
 * {"id": "g", "nodes": [{"id": "a", "label": "A"}, {"id": "b"}],
 *  "edges": [{"source": "a", "target": "b", "label": "a to b"}]}
 * }}}
 * "id", the labels and "edges" may be left out; a node's label defaults to its id.
 */
object GraphDataLoader {

  /** None for null or blank text, text that is not such a graph, or an edge to an unknown node. */
  def loadJson(json: String): Option[GraphModel] = {
    if (json == null || json.trim.isEmpty)
      return None
    Try {
      val config = ConfigFactory.parseString(json, ConfigParseOptions.defaults().setSyntax(ConfigSyntax.JSON))
      val nodes = config.getConfigList("nodes").asScala.map { n =>
        val id = n.getString("id")
        GraphNode(id, optString(n, "label").getOrElse(id))
      }.toList
      val edges =
        if (config.hasPath("edges"))
          config.getConfigList("edges").asScala.map { e =>
            GraphEdge(e.getString("source"), e.getString("target"), optString(e, "label").getOrElse(""))
          }.toList
        else Nil
      GraphModel(optString(config, "id").getOrElse(""), nodes, edges)
    }.toOption.filter { model =>
      val ids = model.nodes.map(_.id).toSet
      model.edges.forall(e => ids(e.source) && ids(e.target))
    }
  }

  private def optString(c: Config, path: String): Option[String] =
    if (c.hasPath(path)) Some(c.getString(path)) else None
}
