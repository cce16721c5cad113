/*
 * Collects one page's elements before any workbook sheet exists. add shifts each element by the
 * current cursor and records its edges in the column and row boundary lists. That way all
 * boundaries are known when render creates the real sheet, sizes it, and draws the elements in
 * top-to-bottom, left-to-right order. Every element must therefore be added before render is
 * called.
 */
package com.alvator.report2.physical.xls;

import com.alvator.arch.ElxLoggerJ;
import com.alvator.report2.raw.model.PageSetup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import jxl.write.WriteException;

public class XLSSheet
{

  public XLSSheet(String title, int snap, PageSetup pageSetup)
  {
    this.m_Title = title;
    this.m_PageSetup = pageSetup;
    m_ColPosition = new Position(snap);
    m_RowPosition = new Position(snap);
  }

  public int getX()
  {
    return m_X;
  }

  public int getY()
  {
    return m_Y;
  }

  public void offsetX(int x)
  {
    this.m_X += x;
  }

  public void offsetY(int y)
  {
    this.m_Y += y;
  }

  public void setX(int x)
  {
    this.m_X = x;
  }

  public void setY(int y)
  {
    this.m_Y = y;
  }

  /**
   * The offset is applied before setPosition so that boundaries are recorded in sheet coordinates.
   * The cursor is read at add time, so later cursor moves do not shift elements already added.
   */
  public void add(XLSElement e)
  {
    e.offset(m_X, m_Y);
    e.setPosition(m_ColPosition, m_RowPosition);
    m_Elements.add(e);
  }

  public void render(XLSRenderContext renderContext) throws WriteException
  {
    m_Log.debug("Render " + m_Title);
    renderContext.createEmptySheet(m_Title, m_PageSetup, m_ColPosition, m_RowPosition);

    // Sorts the element list in place. Collections.sort is stable, so elements sharing a top-left
    // corner keep their insertion order.
    Collections.sort(m_Elements);
    for (XLSElement element : m_Elements)
    {
      element.render(renderContext);
    }
  }

  public String toString()
  {
    StringBuilder b = new StringBuilder();
    b.append("Sheet[");
    for (Iterator<XLSElement> i = m_Elements.iterator(); i.hasNext();)
    {
      XLSElement e = i.next();
      b.append(e);
      if (i.hasNext())
        b.append("\n");
    }
    b.append("]");
    return b.toString();
  }

  private final List<XLSElement> m_Elements = new ArrayList<XLSElement>();

  private final String m_Title;

  private final PageSetup m_PageSetup;

  private int m_X;
  private int m_Y;

  private Position m_ColPosition;
  private Position m_RowPosition;

  private static final ElxLoggerJ m_Log = ElxLoggerJ.getLogger(XLSSheet.class);

}
