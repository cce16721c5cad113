/*
 * Loads a three-node cyclic graph from JSON, lays it out in rows and draws it, then checks that a
 * bad edge makes loading fail.
 */
package com.alvator.graph

import org.junit.jupiter.api.Assertions._
import org.junit.jupiter.api.Test

class GraphDataLoaderTest {

  @Test
  def loadsAndLaysOutInRows(): Unit = {
    val json = """{"id": "g", "nodes": [{"id": "a"}, {"id": "b", "label": "B"}, {"id": "c"}],
                 | "edges": [{"source": "a", "target": "b"}, {"source": "b", "target": "c"}, {"source": "c", "target": "a"}]}""".stripMargin
    val model = GraphDataLoader.loadJson(json).get
    // Nodes keep their JSON order.
    assertEquals("B", model.nodes(1).label)
    val view = new GraphXView(model, JavaGraphUtil.getDefaultStyle("hierarchical"))
    // The cycle's closing edge is dropped: a, b and c take rows 0, 1 and 2.
    assertEquals(Seq(0.0, 60.0, 120.0), Seq("a", "b", "c").map(view.positions(_).y))
    val image = GraphXOutput.createBufferedImage(view, 2.0)
    assertEquals(161, image.getWidth)
    // The target "x" is no node, so loadJson gives None rather than a model.
    assertEquals(None, GraphDataLoader.loadJson("""{"nodes": [{"id": "a"}], "edges": [{"source": "a", "target": "x"}]}"""))
  }
}
