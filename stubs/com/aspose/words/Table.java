// Stand-in for outside code that can't be had (Aspose Words is not served); see README.
package com.aspose.words;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.xwpf.usermodel.XWPFTable;
import org.apache.poi.xwpf.usermodel.XWPFTableRow;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTTblPr;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTTblWidth;

/**
 * A table: its rows.
 */
public class Table extends CompositeNode<Row>
  {
  Table (Document document, CompositeNode<?> parent, XWPFTable table)
    {
    super(document, parent);
    m_Table = table;
    }

  public int getNodeType ()
    {
    return NodeType.TABLE;
    }

  /**
   * Sets the width the table asks for (w:tblW).
   */
  public void setPreferredWidth (PreferredWidth width)
    {
    CTTblPr pr = m_Table.getCTTbl().getTblPr() != null ? m_Table.getCTTbl().getTblPr() : m_Table.getCTTbl().addNewTblPr();
    CTTblWidth w = pr.isSetTblW() ? pr.getTblW() : pr.addNewTblW();
    w.setType(width.getType());
    w.setW(BigInteger.valueOf(width.getOoxmlValue()));
    }

  List<? extends Node> children ()
    {
    List<Row> rows = new ArrayList<>();
    for (XWPFTableRow row : m_Table.getRows())
      rows.add(new Row(getDocument(), this, row));
    return rows;
    }

  private final XWPFTable m_Table;
  }
