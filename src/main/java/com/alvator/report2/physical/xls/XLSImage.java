/*
 * Image element that, when rendered, merges the cells it covers and anchors a PNG of its picture
 * over them. Its cell bounds come from mapping its edges through the context's row and column
 * boundary lists.
 */
package com.alvator.report2.physical.xls;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

import jxl.write.WritableImage;
import jxl.write.WriteException;

public class XLSImage extends XLSElement {

  public XLSImage(int left, int top, int width, int height)
  {
    super(left, top, width, height);
  }
  
  public void setImage( BufferedImage image ) {
    m_Image = image;
  }
  
  @Override
  public void offset( int x, int y ) {
    super.offset(x, y);
  }
  
  @Override
  public void render( XLSRenderContext renderContext ) throws WriteException {
    renderContext.mergeCells(this);
    
    // Width and height are counts of cells, not report units. For example, an image from column
    // index 2 to 5 spans 3 columns.
    int left = renderContext.getColumn( m_Left );
    int top = renderContext.getRow( m_Top );
    int right = renderContext.getColumn( m_Left + m_Width );
    int bottom = renderContext.getRow( m_Top + m_Height );
    int width = right - left;
    int height = bottom - top;

    try {
      byte[] imageData = asPngBytes(m_Image);
      
      renderContext.addImage( new WritableImage( left, top, width, height, imageData ));
    }
    catch ( IOException e ) {
      renderContext.error( "Unable to write image to temporary file", e );
    }
  }

  @Override
  public String toString() {
    return "XLSImage[]";
  }

  /**
   * Encodes the buffered image as PNG bytes in memory, the form WritableImage takes.
   */
  private byte[] asPngBytes(BufferedImage bImage) throws IOException {
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    
    // Write the png
    ImageIO.write(bImage, "PNG", baos);   
    
    baos.close();
     
    return baos.toByteArray();
  }

  private BufferedImage m_Image;
}
