/*
 * Renders a childless logical rectangle as cells. When it has a border or a background, it merges
 * the covered cells and writes an empty label carrying the rectangle's style.
 */
package com.alvator.report2.physical.xls;

import com.alvator.arch.StringUtil;
import com.alvator.report2.logical.model.Rectangle;

import jxl.format.CellFormat;
import jxl.write.Label;
import jxl.write.WriteException;

public class XLSRectangle extends XLSElement
{
  public XLSRectangle(Rectangle r) {
    super( r.getLeft(), r.getTop(), r.getWidth(), r.getHeight() );
    m_Rect = r;
  }
  
  @Override
  public String toString() {
    return "XLSRectangle[]";
  }

  @Override
  public void render( XLSRenderContext renderContext ) throws WriteException {
    String borderStyle = m_Rect.getBorderStyle();

    // A border of 'none' in any letter case counts as no border. If there is no background either,
    // the base render writes nothing.
    if ( ( borderStyle != null && ! borderStyle.equalsIgnoreCase( "none" ) )
          || StringUtil.notEmpty( m_Rect.getBackgroundColor() ) ) {
      renderContext.mergeCells(this);
      int left = renderContext.getColumn( m_Left );
      int top = renderContext.getRow( m_Top );

      // The style comes from the same helper that text elements use, resolved to a format by the
      // context.
      CellFormat cf = renderContext.getCellFormat( XLSText.createCellStyle( m_Rect ) );
      Label label = new Label( left, top, "" );
      label.setCellFormat( cf );
      renderContext.addCell( label );
    }
    else {
      super.render(renderContext);
    }
  }

  private Rectangle m_Rect;
}
