/*
 * Wraps the jxl workbook for one report and is created with the output stream. createEmptySheet
 * starts each sheet: it stores the sheet's row and column boundary lists and sizes rows and
 * columns from them. Elements then call getRow, getColumn, mergeCells and the add methods, which
 * act on the most recently created sheet. close writes and closes the workbook. Cell formats and
 * fonts come from managers kept for the whole workbook.
 */
package com.alvator.report2.physical.xls;

import com.alvator.arch.Elixir;
import com.alvator.arch.ElxLoggerJ;
import com.alvator.report2.IRenderFactory;
import com.alvator.report2.RenderContext;
import com.alvator.report2.logical.model.LogicalReport;
import com.alvator.report2.physical.xls.jxl.CellStyleManager;
import com.alvator.report2.physical.xls.jxl.FontManager;
import com.alvator.report2.raw.model.PageSetup;
import com.alvator.report2.util.MetricConvertor;

import java.io.IOException;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;

import jxl.CellView;
import jxl.SheetSettings;
import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.format.CellFormat;
import jxl.format.PageOrientation;
import jxl.format.PaperSize;
import jxl.write.WritableCell;
import jxl.write.WritableHyperlink;
import jxl.write.WritableImage;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

public class XLSRenderContext extends RenderContext
{
  /**
   * Reads the merge-trailer switch from a system property first and from the render factory
   * second. It is on unless the value is 'no' or 'false' in any case, so a missing property
   * enables it.
   */
  public static boolean needsMergedTrailerFix() {
    String doFix = System.getProperty("elx.xlspipeline.merge-trailer");
    if (doFix == null)
    {
      IRenderFactory elxRenderFactory = Elixir.get(IRenderFactory.class);
      doFix = elxRenderFactory.getProperty("elx.xlspipeline.merge-trailer");
    }
    return ((doFix == null) || (!((doFix.equalsIgnoreCase("no")) || (doFix.equalsIgnoreCase("false")))));
  }
  
  public XLSRenderContext( XLSGenerator xlsGenerator, LogicalReport report, OutputStream ostream, Integer multiplier ) throws IOException {
    super( null );
    this.m_Generator = xlsGenerator;
    m_CellStyleManager = new CellStyleManager( this );
    m_FontManager = new FontManager();
    this.m_Output = ostream;
    WorkbookSettings ws = new WorkbookSettings();
    ws.setExcel9File( true );
    m_Workbook = Workbook.createWorkbook(m_Output, ws);
    if (multiplier != null)
      m_Multiplier = multiplier;
    
  }
  
  public boolean isForceNumbersAsText() {
    return m_Generator.isForceNumbersAsText( );
  }
  
  public void createEmptySheet( String title, PageSetup pageSetup, Position colPosition, Position rowPosition ) {
    m_Log.debug( "createSheet" );
    m_ColPosition = colPosition;
    m_RowPosition = rowPosition;
    // An index of Integer.MAX_VALUE makes jxl append the new sheet after the existing ones.
    m_Sheet = m_Workbook.createSheet(title, Integer.MAX_VALUE);
    
    m_Sheet.insertColumn( 0 );
    m_Sheet.insertRow( 0 );
    
    SheetSettings ss = m_Sheet.getSettings();
    ss.setOrientation( "Portrait".equals( pageSetup.getOrientation() ) ? PageOrientation.PORTRAIT : PageOrientation.LANDSCAPE );
    // Page setup margins are in twips, and dividing by 1440 gives the inches jxl margins take. The
    // right, bottom, header and footer margins are zeroed.
    ss.setLeftMargin( pageSetup.getLeft() / 1440.0 );
    ss.setRightMargin( 0.0 );
    ss.setTopMargin( pageSetup.getTop() / 1440.0 );
    ss.setBottomMargin( 0.0 );
    ss.setHeaderMargin( 0.0 );
    ss.setFooterMargin( 0.0 );
    
    setPaperSize( ss, pageSetup );
    

    // With n boundaries there are n-1 rows, and row i spans boundaries i and i+1. For example,
    // boundaries 0, 20, 50 give rows of 20 and 30 points, converted to twips for the row view.
    int maxRowIdx = rowPosition.getSize();
    int maxColIdx = colPosition.getSize();
    try {
      for (int i = 0; i < maxRowIdx - 1; i++) {
        m_Sheet.setRowView( i, ( rowPosition.get( i + 1 ) - rowPosition.get( i ) ) * MetricConvertor.TWIPS_PER_POINT ); // Heights are in twips
      }
      
      if (INSERT_MERGED_TRAILER_FIX)
      {
        try
        {
          // Merges cells in the row whose index equals the boundary count, beyond every sized row.
          // With more than two column boundaries the range runs from column 0 to the last sized
          // column, otherwise from column 0 to 2. A failure here is only logged.
          if (maxColIdx > 2)
            m_Sheet.mergeCells(0, maxRowIdx, maxColIdx - 2, maxRowIdx);
          else if (maxColIdx > 0)
            m_Sheet.mergeCells(0, maxRowIdx, 2, maxRowIdx);
        }
        catch (WriteException e)
        {
          m_Log.error(e.toString(), e);
        }
        
      }
    }
    catch (RowsExceededException e) {
      m_Log.error( e.toString(), e );
    }
    
    for (int i = 0; i < maxColIdx - 1; i++) {
      // Column width is the boundary gap times the multiplier, passed to CellView.setSize. For
      // example, a 50-unit gap with the default 46 gives 2300.
      int w = ( colPosition.get( i + 1 ) - colPosition.get( i ) ) * m_Multiplier;
      CellView cellView = new CellView();
      cellView.setSize( w );
      m_Sheet.setColumnView( i, cellView );
    }

    
  }
  
  /**
   * Converts the element's edges into a starting row and column plus spans. An element covering no
   * row or no column is skipped, and a one-cell element needs no merge. For example, a 3-row span
   * starting at row 4 merges rows 4 to 6.
   */
  public void mergeCells( XLSElement xlsElement ) throws WriteException {
    int rc = m_RowPosition.getSpan( xlsElement.getTop(), xlsElement.getBottom() );
    int r1 = m_RowPosition.getIndex( xlsElement.getTop() );
    int cc = m_ColPosition.getSpan( xlsElement.getLeft(), xlsElement.getRight() );
    int c1 = m_ColPosition.getIndex( xlsElement.getLeft() );
    if ( rc <= 0 || cc <= 0 ) return; // Element spans no rows or no columns
    if ( rc > 1 || cc > 1 ) {
      int r2 = r1 + rc - 1;
      int c2 = c1 + cc - 1; 
      try {
        m_Sheet.mergeCells(c1, r1, c2, r2);
      }
      catch ( RowsExceededException e ) {
        m_Log.warn( "Rows Exceeded Exception during merging" );
      }
    }
  }

  
  public int getRow( int top ) {
    return m_RowPosition.getIndex( top );
  }
  
  public int getColumn( int left ) {
    return m_ColPosition.getIndex( left );
  }
  
  public String substitute(String s) {
    return m_Generator.substitute(s);
  }
  
  public FontManager getFontManager() {
    return m_FontManager;
  }
  
  public CellFormat getCellFormat( CellStyleManager.CellStyle style ) throws WriteException {
    return m_CellStyleManager.getCellFormat( style );
  }
  
  /**
   * Row overflow is logged and the cell is dropped, while other write errors propagate.
   */
  public void addCell( WritableCell cell ) throws WriteException {
    try {
      m_Sheet.addCell( cell );
    }
    catch (RowsExceededException e) {
      m_Log.warn( "RowsExceededException adding cell " + cell );
    }
  }
  
  /**
   * A malformed link is logged and skipped, and the cell already written is unaffected.
   */
  public void addHyperlink(int col, int row, String link) throws WriteException {
    try {
      WritableHyperlink wh = new WritableHyperlink( col, row, new URL(link) );
      m_Sheet.addHyperlink( wh );
    }
    catch ( MalformedURLException e ) {
      m_Log.warn( "URL malformed: " + link );
    }
  }
  
  public void addImage( WritableImage image ) throws WriteException {
    m_Sheet.addImage( image );
  }
  
  /**
   * Writes the whole workbook to the stream, then closes it. A close failure is rethrown as an
   * IOException carrying its message.
   */
  public void close() throws IOException {
    m_Workbook.write();
    try {
      m_Workbook.close();
    } catch (WriteException e) {
      throw new IOException( "Error closing: " + e );
    }
  }
  
  public void error( String msg, Throwable e ) {
    m_Generator.getLogger().error( msg, e );
  }
  
  /**
   * Finds the page setup's paper name in PAPERS by exact match and applies the PaperSize at the
   * same index. Unknown or null names leave the sheet's paper size unchanged.
   */
  private void setPaperSize( SheetSettings ss, PageSetup pageSetup ) {
    String paper = pageSetup.getPaper();
    for ( int i = 0; i < PAPERS.length; i++ ) {
      if ( PAPERS[ i ].equals( paper ) ) {
        ss.setPaperSize( PAPER_CODES[ i ] );
        break;
      }
    }
  }
  
  private int m_Multiplier = DEFAULT_MULTIPLIER;
  
  private static final ElxLoggerJ m_Log = ElxLoggerJ.getLogger( XLSRenderContext.class );
  
  /**
   * Used when the constructor gets a null multiplier. Because this public static field is read at
   * field initialisation, changing it affects only contexts created afterwards.
   */
  public static int DEFAULT_MULTIPLIER = 46;


  private XLSGenerator m_Generator;
  private OutputStream m_Output;
  private WritableWorkbook m_Workbook;
  private WritableSheet m_Sheet;
  
  
  private Position m_ColPosition;
  private Position m_RowPosition;
  
  private CellStyleManager m_CellStyleManager;
  private FontManager m_FontManager;
  
  /**
   * Must stay index-aligned with PAPER_CODES, since setPaperSize pairs the two arrays by position.
   */
  private static final String[] PAPERS = {"iso-a4", "iso-a3", "iso-a5",
                                          "na-letter", "na-legal", "iso-b5"};
  private static final PaperSize[] PAPER_CODES = 
    new PaperSize[]{PaperSize.A4, PaperSize.A3, PaperSize.A5, 
                   PaperSize.LETTER, PaperSize.LEGAL, PaperSize.B5};
  
  /*
   * When set, the row following the last row gets a range of merged cells.
   * Controlled by the elx.xlspipeline.merge-trailer property ("no" or "false" disables it).
   */
  public static boolean INSERT_MERGED_TRAILER_FIX = needsMergedTrailerFix();
  
}
