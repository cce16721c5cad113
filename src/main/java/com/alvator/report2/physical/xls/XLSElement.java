/*
 * Base element for spreadsheet output. It is a rectangle in report units that a sheet shifts by
 * its cursor and then records as column and row boundaries. Elements are ordered top-to-bottom,
 * then left-to-right, and are finally rendered into cells. The base render writes nothing, so
 * subclasses override it.
 */
package com.alvator.report2.physical.xls;

import jxl.write.WriteException;

public class XLSElement implements Comparable<XLSElement>
{
  public XLSElement( int left, int top, int width, int height )
  {
    this.m_Left = left;
    this.m_Top = top;
    this.m_Width = width;
    this.m_Height = height;
  }
  
  public void offset( int x, int y ) {
    this.m_Left += x;
    this.m_Top += y;
  }
  
  /**
   * Records left and right edges as column boundaries and top and bottom edges as row boundaries.
   * It must run after offset so that sheet-relative coordinates are recorded.
   */
  public void setPosition( Position colPosition, Position rowPosition ) {
    colPosition.addRange( this.m_Left, this.m_Left + this.m_Width );
    rowPosition.addRange( this.m_Top, this.m_Top + this.m_Height );
  }

  @Override
  public int compareTo( XLSElement other ) {
    int otherTop = other.getTop();
    if ( this.m_Top < otherTop ) return -1;
    if ( this.m_Top > otherTop ) return 1;
    
    int otherLeft = other.getLeft();
    if ( this.m_Left < otherLeft ) return -1;
    if ( this.m_Left > otherLeft ) return 1;
    
    return 0;
  }
  
  public int getLeft() {
    return m_Left;
  }
  
  public int getTop() {
    return m_Top;
  }
  
  public int getRight() {
    return m_Left + m_Width;
  }
  
  public int getBottom() {
    return m_Top + m_Height;
  }
  
  public void render( XLSRenderContext renderContext ) throws WriteException {
 
    // do nothing
  }
  
  @Override
  public String toString() {
    return "XLSElement[]";
  }

  protected int m_Left;
  protected int m_Top;
  protected int m_Width;
  protected int m_Height;
}
