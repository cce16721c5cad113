// Stand-in for outside code that can't be had (Aspose Words is not served); see README.
package com.aspose.words;

/**
 * A node of a document tree. The stand-in's nodes are views over the elements of the document's
 * POI model, made as the tree is walked.
 */
public abstract class Node
  {
  Node (Document document, CompositeNode<?> parent)
    {
    m_Document = document;
    m_Parent = parent;
    }

  /** The document this node belongs to. */
  public Document getDocument ()
    {
    return m_Document;
    }

  /** The node holding this one; null for the document. */
  public CompositeNode<?> getParentNode ()
    {
    return m_Parent;
    }

  /** One of the {@link NodeType} values. */
  public abstract int getNodeType ();

  private final Document m_Document;
  private final CompositeNode<?> m_Parent;
  }
