// Stand-in for outside code that can't be had (Aspose Words is not served); see README.
package com.aspose.words;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.xwpf.usermodel.XWPFTableCell;
import org.apache.poi.xwpf.usermodel.XWPFTableRow;

/**
 * A table row: its cells.
 */
class Row extends CompositeNode<Cell>
  {
  Row (Document document, Table parent, XWPFTableRow row)
    {
    super(document, parent);
    m_Row = row;
    }

  public int getNodeType ()
    {
    return NodeType.ROW;
    }

  List<? extends Node> children ()
    {
    List<Cell> cells = new ArrayList<>();
    for (XWPFTableCell cell : m_Row.getTableCells())
      cells.add(new Cell(getDocument(), this, cell));
    return cells;
    }

  private final XWPFTableRow m_Row;
  }
