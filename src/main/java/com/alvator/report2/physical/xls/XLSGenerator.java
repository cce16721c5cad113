/*
 * Turns a logical report into an Excel workbook one page at a time. Each renderPage call builds an
 * XLSSheet and walks the header, body parts and footer while the sheet's Y cursor moves down.
 * Along the way it turns rectangles, images, glints and SVGs into positioned elements, then
 * renders the sheet through the shared XLSRenderContext. Page number and count are kept in fields
 * and in the substitution map so that substitute sees the current page's values. close is called
 * after all pages, and it writes the workbook only if at least one sheet rendered.
 */
package com.alvator.report2.physical.xls;

import com.alvator.arch.ElxLoggerJ;
import com.alvator.arch.StringUtil;
import com.alvator.report2.RenderConstants;
import com.alvator.report2.logical.model.BodyPart;
import com.alvator.report2.logical.model.Column;
import com.alvator.report2.logical.model.Columns;
import com.alvator.report2.logical.model.Glint;
import com.alvator.report2.logical.model.Image;
import com.alvator.report2.logical.model.LogicalElement;
import com.alvator.report2.logical.model.LogicalElementHolder;
import com.alvator.report2.logical.model.LogicalReport;
import com.alvator.report2.logical.model.Page;
import com.alvator.report2.logical.model.PageFooter;
import com.alvator.report2.logical.model.PageHeader;
import com.alvator.report2.logical.model.Rectangle;
import com.alvator.report2.logical.model.SVG;
import com.alvator.report2.logical.model.Text;
import com.alvator.report2.raw.model.PageSetup;
import com.alvator.report2.util.ImageLoader;
import com.alvator.report2.util.VariableSubstitution;
import com.alvator.ui.StandardColor;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class XLSGenerator
{
  /**
   * The render context creates the workbook on the output stream at construction. A null
   * multiplier keeps the context's default column-width multiplier.
   */
  public XLSGenerator( LogicalReport report, OutputStream ostream, Integer multiplier ) throws IOException {
    m_RenderContext = new XLSRenderContext( this, report, ostream, multiplier );
    m_Report = report;
  }
  
  public void setSnap(boolean snap) {
    this.m_Snap = snap;
  }
  
  public void setForceNumbersAsText(boolean forceNumbersAsText) {
    this.m_ForceNumbersAsText = forceNumbersAsText;
  }
  
  public boolean isForceNumbersAsText() {
    return m_ForceNumbersAsText;
  }
  
  @Deprecated
  public void setImageResolution( int imageResolution ) {
    this.m_ImageResolution = imageResolution;
  }
  
  public ElxLoggerJ getLogger() {
    return m_Log;
  }
  
  public int getPageCount() {
    return m_Pages.size();
  }
  
  /**
   * Sets the page tokens before building the sheet. For example, page 3 of 10 maps '#' to '3',
   * '##' to '10' and '@' to '3 of 10'. A sheet that fails to render is not added to the page list,
   * so it counts toward neither getPageCount nor later sheet titles.
   */
  public void renderPage( Page page ) throws IOException {
    Map map = m_VariableSubstitution.getMap();
    
    m_PageNumber = Integer.toString(page.getPageNumber());
    m_PageCount = Integer.toString(page.getPageCount());
    map.put("#", m_PageNumber);
    map.put("##", m_PageCount);
    map.put("@", m_PageNumber + " of " + m_PageCount );
    
    PageSetup pageSetup = page.getPageSetup();
    XLSSheet sheet = newSheet(getTitle(page), pageSetup);

    PageHeader pageHeader = page.getPageHeader();
    if (pageHeader != null)
      renderElements(sheet, pageHeader);

    for (BodyPart bodyPart : page.getBody().getBodyPartList())
      renderElements(sheet, bodyPart);

    PageFooter pageFooter = page.getPageFooter();
    if (pageFooter != null) {
      // Moves the cursor so the footer's top lands at page height minus bottom margin minus footer
      // height, which pins it to the page bottom wherever the body ended. If the body ran past
      // that point, the offset is negative and the footer overlaps it.
      sheet.offsetY(pageSetup.getHeight() - pageSetup.getBottom() - pageFooter.getHeight() - sheet.getY() );
      renderElements(sheet, pageFooter);
    }
    
    try {
      sheet.render(m_RenderContext);
      m_Pages.add(sheet);
    }
    catch (Exception e) {
      m_Log.error("Error rendering sheet: " + e, e);
      throw new IOException( "Error rendering sheet: " + e, e );
    }
  }
  
  public void close() throws IOException {
    try {
      // With no rendered sheets the workbook is not written, though the context is still disposed.
      if (!m_Pages.isEmpty()) m_RenderContext.close();
    }
    finally {
      m_RenderContext.dispose();
    }
  }
  
  public XLSSheet newSheet( String title, PageSetup pageSetup ) {
    // The chosen snap value, 80 when snapping is on and 4 otherwise, goes to both the row and the
    // column Position of the new sheet.
    return new XLSSheet( title, this.m_Snap ? BIG_SNAP : NO_SNAP, pageSetup );
    
  }

  /**
   * Columns render side by side. Each column starts at the same Y, and X advances by the column's
   * width plus its space after. Once all columns are done, X returns to the start and Y advances
   * by the tallest column; for example, columns of heights 100 and 140 leave Y 140 below where
   * they began. Any other holder renders its elements at the current cursor, then Y advances by
   * the holder's height.
   */
  protected void renderElements(XLSSheet sheet, LogicalElementHolder le) throws IOException {
    if ( le == null ) return;
    
    if ( le instanceof Columns ) {
      Columns columns = ( Columns ) le;
      int maxHeight = 0;
      int startX = sheet.getX();
      Iterator<Column> colIt = columns.getColumnIterator();
      while ( colIt.hasNext() ) {
        Column column = colIt.next();
        int height = renderColumn( sheet, column );
        if ( maxHeight < height ) maxHeight = height;
        
        if ( colIt.hasNext() ) {
          sheet.offsetX( column.getWidth() + column.getSpaceAfter() );
        }
        // renderColumn moved Y down by the height it returned, so this rewinds to the shared
        // starting row for the next column.
        sheet.offsetY( -height );
      }
      sheet.offsetX( startX - sheet.getX() );
      sheet.offsetY( maxHeight );
    }
    else {
      for (LogicalElement logicalElement : le.getLogicalElementList()) {
        renderElement(sheet, logicalElement, null);
      }
      sheet.offsetY( le.getHeight() );
    }
  }
  
  /**
   * Stacks a column's body parts vertically. It returns the total height including each part's
   * space after, which matches how far Y moved.
   */
  protected int renderColumn( XLSSheet sheet, Column column ) throws IOException {
    int height = 0;
    Iterator<BodyPart> bodyPartIt = column.getBodyPartList().iterator();
    while ( bodyPartIt.hasNext() ) {
      BodyPart bodyPart = bodyPartIt.next();
      renderElements( sheet, bodyPart );
      height += bodyPart.getHeight() + bodyPart.getSpaceAfter();
      
      sheet.offsetY( bodyPart.getSpaceAfter() );
    }
    return height;
  }

  /**
   * An empty rectangle becomes a cell block only if it has a visible background or a border style.
   * A rectangle whose first child is Text becomes one text element. Otherwise its children are
   * rendered recursively with the rectangle passed as parent, and non-rectangle children then take
   * the parent's bounds instead of their own.
   */
  protected void renderElement(XLSSheet sheet, LogicalElement logicalElement,
      Rectangle parentRectangle) throws IOException {

    if (logicalElement instanceof Rectangle) {
      Rectangle rectangle = (Rectangle) logicalElement;

      if (rectangle.getLogicalElementCount() == 0) {
        // A zero-alpha background with no border style gives nothing to draw, so no element is
        // added.
        if (StandardColor.lookup(rectangle.getBackgroundColor()).getAlpha() > 0 ||
            ( rectangle.getBorderStyle() != null ) ) {
          sheet.add( new XLSRectangle( rectangle ) );
        }
      }
      else if (rectangle.getLogicalElement(0) instanceof Text) {
        sheet.add( new XLSText( rectangle ) );
      }
      else {
        for (LogicalElement le : rectangle.getLogicalElementList()) {
          renderElement(sheet, le, rectangle);
        }
      }
      
    }
    else {
      int left, top, width, height;
      
      if (parentRectangle != null) {
        left = parentRectangle.getLeft();
        top = parentRectangle.getTop();
        width = parentRectangle.getWidth();
        height = parentRectangle.getHeight();
        
      } else {
        left = logicalElement.getLeft();
        top = logicalElement.getTop();
        width = logicalElement.getWidth();
        height = logicalElement.getHeight();
      }
      
      if ( logicalElement instanceof Image ) {
        Image i = (Image) logicalElement;
        BufferedImage bi = (BufferedImage) i.getImage();
  
        // An image not yet loaded is read from its picture path. A result that is not a
        // BufferedImage is drawn onto an ARGB buffer, and the buffer is stored back on the logical
        // image for reuse.
        if (bi == null) {
          java.awt.Image jai = ImageLoader.loadFromPath(m_RenderContext, i.getPicture());
  
          if (jai != null ) {
            if (!(jai instanceof BufferedImage)) {
              bi = new BufferedImage(jai.getWidth(null), jai.getHeight(null),
                  BufferedImage.TYPE_INT_ARGB);
              Graphics g = bi.getGraphics();
              g.drawImage(jai, 0, 0, null);
              g.dispose();
            } else
              bi = (BufferedImage) jai;
          }
        }
        
        if ( bi != null ) {
          i.setImage( bi );
          XLSImage xlsImage = new XLSImage(left, top, width, height);
          xlsImage.setImage( ImageUtil.getImage( parentRectangle, i, m_ImageResolution ) );
          sheet.add(xlsImage);
        }
        else
          m_Log.warn( "image is null for " + i.getPicture() );
      }
      else if (logicalElement instanceof Glint ) {
        XLSImage xlsImage = new XLSImage(left, top, width, height);
        Glint glint = (Glint) logicalElement;
        // A glint with zero width or height, or with a non-positive resolution, is skipped without
        // any log.
        if ( glint.getWidth() > 0 && glint.getHeight() > 0 ) {
          int iRes = glint.getImageResolution();
          if ( iRes > 0 ) {
            xlsImage.setImage( ImageUtil.getImage( glint, iRes ) );
            sheet.add( xlsImage );
          }
        }
              
      }
      else if (logicalElement instanceof SVG) {
        XLSImage xlsImage = new XLSImage(left, top, width, height);
        SVG svg = (SVG) logicalElement;
        // Applies the same size and resolution guards as Glint, but also passes the parent
        // rectangle to the image helper.
        if ( svg.getWidth() > 0 && svg.getHeight() > 0 ) {
          int iRes = svg.getImageResolution();
          if ( iRes > 0  ) {
            xlsImage.setImage( ImageUtil.getImage( parentRectangle,  svg, iRes ) );
            sheet.add( xlsImage );
          }
        }
              
      }

    }

  }

  /**
   * An unnamed page gets the report caption plus ' Page n', where n is the count of sheets
   * rendered so far plus one. The caption is cut so the total fits the 31-character sheet-name
   * limit; for example, a 40-character caption with ' Page 3' (7 chars) is cut to 24.
   */
  private String getTitle( Page page) {
    String name = page.getName();
    if (StringUtil.isEmpty(name)) {
      String reportName = m_Report.getCaption();
      String pageNo = " Page " + getPageNo();

      if (reportName.length() + pageNo.length() > 31)
        reportName = reportName.substring(0, 31
            - pageNo.length());

      name = reportName + pageNo;
    }

    return ensureNameHasValidChars(name);
  }
  
  private int getPageNo() {
    return m_Pages.size() + 1;
  }
  
  /**
   * The page tokens are replaced first with the values set by the latest renderPage, then the
   * general substitution map is applied.
   */
  public String substitute( String s ) {
    s = StringUtil.findAndReplace(s, RenderConstants.PAGE_NUMBER_STRING, m_PageNumber );
    s = StringUtil.findAndReplace( s, RenderConstants.PAGE_COUNT_STRING, m_PageCount );
    return m_VariableSubstitution.substitute(s);
  }
  
  /**
   * Replaces each listed character with an underscore and truncates to 31 characters. This also
   * applies to names set on the page itself.
   */
  private String ensureNameHasValidChars( String name ) {
    name = name.replace('/', '_');
    name = name.replace('\\', '_');
    name = name.replace('?', '_');
    name = name.replace('*', '_');
    name = name.replace('[', '_');
    name = name.replace(']', '_');
    name = name.replace(':', '_');
    name = name.replace('{', '_');
    if (name.length() > 31)
      name = name.substring(0, 31);
    return name;
  }
  
  private VariableSubstitution m_VariableSubstitution = new VariableSubstitution();
  private String m_PageNumber;
  private String m_PageCount;
  
  private static final int BIG_SNAP = 80;
  private static final int NO_SNAP = 4;
  
  private boolean m_Snap;
  private boolean m_ForceNumbersAsText;
  private XLSRenderContext m_RenderContext;
  private LogicalReport m_Report;
  
  private List<XLSSheet> m_Pages = new ArrayList<XLSSheet>();
  
  /**
   * Still used as the resolution for Image elements, while Glint and SVG supply their own.
   */
  @Deprecated
  private int m_ImageResolution = 72; 
  
  private static final ElxLoggerJ m_Log = ElxLoggerJ.getLogger(XLSGenerator.class);

}
