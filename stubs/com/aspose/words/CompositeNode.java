// Stand-in for outside code that can't be had (Aspose Words is not served); see README.
package com.aspose.words;

import java.util.ArrayList;
import java.util.List;

/**
 * A node that holds other nodes.
 *
 * @param <T> the kind of node it holds
 */
public abstract class CompositeNode<T extends Node> extends Node
  {
  CompositeNode (Document document, CompositeNode<?> parent)
    {
    super(document, parent);
    }

  /**
   * The nodes of a type below this one in document order: only its children, or with isDeep
   * every node of its subtree.
   */
  public NodeCollection getChildNodes (int nodeType, boolean isDeep)
    {
    List<Node> found = new ArrayList<>();
    collect(nodeType, isDeep, found);
    return new NodeCollection(found);
    }

  private void collect (int nodeType, boolean isDeep, List<Node> found)
    {
    for (Node child : children())
      {
      if (child.getNodeType() == nodeType)
        found.add(child);
      if (isDeep && child instanceof CompositeNode)
        ((CompositeNode<?>) child).collect(nodeType, true, found);
      }
    }

  /** The nodes directly inside this one, in document order. */
  abstract List<? extends Node> children ();
  }
