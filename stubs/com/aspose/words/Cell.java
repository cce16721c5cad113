// Stand-in for outside code that can't be had (Aspose Words is not served); see README.
package com.aspose.words;

import java.util.List;

import org.apache.poi.xwpf.usermodel.XWPFTableCell;

/**
 * A table cell: its paragraphs and nested tables.
 */
class Cell extends CompositeNode<Node>
  {
  Cell (Document document, Row parent, XWPFTableCell cell)
    {
    super(document, parent);
    m_Cell = cell;
    }

  public int getNodeType ()
    {
    return NodeType.CELL;
    }

  List<? extends Node> children ()
    {
    return Document.bodyChildren(getDocument(), this, m_Cell.getBodyElements());
    }

  private final XWPFTableCell m_Cell;
  }
