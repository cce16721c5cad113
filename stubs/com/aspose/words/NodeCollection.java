// Stand-in for outside code that can't be had (Aspose Words is not served); see README.
package com.aspose.words;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * The nodes {@link CompositeNode#getChildNodes(int, boolean)} found, in document order.
 */
public class NodeCollection implements Iterable<Node>
  {
  NodeCollection (List<Node> nodes)
    {
    m_Nodes = Collections.unmodifiableList(nodes);
    }

  public Iterator<Node> iterator ()
    {
    return m_Nodes.iterator();
    }

  private final List<Node> m_Nodes;
  }
