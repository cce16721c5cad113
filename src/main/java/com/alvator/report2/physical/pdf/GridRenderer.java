/*
 * Turns a grid element into a GGrid and draws it, with an optional PDF link over its box.
 * buildGrid measures the element's font with an AWT measurer and derives the box size from the
 * line grid progression setting. It then copies font, colour, orientation, writing mode, offsets
 * and border settings onto a new GGrid. render calls buildGrid and scales the graphics down by 20
 * so the grid's twip coordinates land in points. It draws, then scales back up before the link is
 * added.
 */
package com.alvator.report2.physical.pdf;

import com.alvator.arch.ElxLoggerJ;
import com.alvator.arch.StringUtil;
import com.alvator.graphics.GlyphOrientation;
import com.alvator.graphics.WritingMode;
import com.alvator.graphics.font.AWTFontMeasurerFactory;
import com.alvator.graphics.font.Font;
import com.alvator.graphics.font.IFontMeasurer;
import com.alvator.graphics.font.IFontMeasurerFactory;
import com.alvator.graphics.grid.GGrid;
import com.alvator.report2.logical.model.Grid;
import com.alvator.report2.logical.model.LogicalElement;
import com.alvator.report2.physical.GraphicalRenderContext;
import com.alvator.report2.physical.PhysicalRenderContext;
import com.alvator.ui.StandardColor;
import com.lowagie.text.pdf.PdfAction;
import com.lowagie.text.pdf.PdfContentByte;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Point2D;

public class GridRenderer extends BasicPhysicalRenderer{

	private static final ElxLoggerJ m_Log = ElxLoggerJ.getLogger(GridRenderer.class);
	
	/**
	 * Recognised values of the line grid progression setting; any other value is read as a
	 * Box-Count prefix or as a plain integer.
	 */
	public static final String TEXT_HEIGHT = "Text-Height";
	public static final String LINE_HEIGHT = "Line-Height";
	public static final String BOX_COUNT  = "Box-Count";
	
	public static GGrid buildGrid(Grid gridData){
		
		int left = gridData.getLeft();
		int top = gridData.getTop();
		int width = gridData.getWidth();
		int height = gridData.getHeight();
		
		String lineGridProgression = gridData.getLineGridProgression();
		Font thisFont = new Font(gridData.getFontName(), gridData.isFontBold(), gridData.isFontItalic(),
				gridData.getFontSize());
		
		IFontMeasurerFactory fontMeasurerFactory = new AWTFontMeasurerFactory();

		IFontMeasurer fontMeasurer = fontMeasurerFactory.getInstance(thisFont);

		Rectangle r = new Rectangle(left, top, width, height);

		
		// Defaults: the line grid is ascent plus descent and the character width is the font
		// height, both truncated to int.
		int theLineGrid = (int)(fontMeasurer.getAscent() + fontMeasurer.getDescent());
		int theCharacterWidth = (int) (fontMeasurer.getHeight());

		// Text-Height keeps the defaults. A null setting fails both equals tests and then throws
		// at startsWith.
		if (!TEXT_HEIGHT.equals(lineGridProgression)) {
			if (LINE_HEIGHT.equals(lineGridProgression)) {
				theLineGrid = (int) (fontMeasurer.getHeight());
			} else if (lineGridProgression.startsWith(BOX_COUNT)) {
				int numcols = 1;
				// "Box-Count 4 10" leaves "4 10", which splits on whitespace into two counts.
				String counts = lineGridProgression.substring(BOX_COUNT.length()).trim();
				String[] theNums = counts.split("\\s+");

				for (int noidx = 0; noidx < theNums.length; noidx++) {

					try {
						// Every pass parses the first count, so the loop result equals a single
						// parse: with r.width 2000 and count 4 the line grid is 500. A count of
						// zero or less is replaced by 1 so the division cannot be by zero.
						int thisNum = Integer.parseInt(theNums[0].trim());
						if (thisNum <= 0) {
							m_Log.warn("Box-Count <=0 : " + thisNum);
							thisNum =1;
						}
						theLineGrid = r.width / thisNum;
					} catch (NumberFormatException nfe) {
						m_Log.warn("Bad Box-Count: " + lineGridProgression);
					}
				}

				// A second count divides the height into character widths: r.height 1000 and count
				// 10 give 100.
				if (theNums.length > 1) {
					try {
						int thisNum = Integer.parseInt(theNums[1].trim());
						if (thisNum <= 0) {
							m_Log.warn("Box-Count <=0 : " + thisNum);
							thisNum =1;
						}
						theCharacterWidth = r.height / thisNum;
					} catch (NumberFormatException nfe) {
						m_Log.warn("Bad Box-Count: " + lineGridProgression);
					}
				}

			} else {
				try {
					// Any other value is taken as an explicit line grid in the same units as the
					// element box.
					theLineGrid = Integer.parseInt(lineGridProgression.trim());
				} catch (NumberFormatException nfe) {
					m_Log.warn("Bad LineGridProgression: " + lineGridProgression);
					// Just use the default, while reporting the problem.
					theLineGrid = (int) (fontMeasurer.getAscent() + fontMeasurer.getDescent());
				}
			}
		}

		GGrid gGrid = new GGrid();
		// The line grid becomes the box width and the character width becomes the box height.
		gGrid.setBoxSize(new Dimension(theLineGrid, theCharacterWidth));
		gGrid.setConstructionColor(null);
		gGrid.setFont(Font.getAWTFont20(thisFont), fontMeasurer);
		gGrid.setFontColor(StandardColor.lookup(gridData.getFontColor()));
		gGrid.setFontUnderline(gridData.isFontUnderline());
		gGrid.setFontStrikethrough(gridData.isFontStrikethrough());
		gGrid.setGlyphOrientation(GlyphOrientation.get(gridData.getGlyphOrientation()));

		// Only "Ideograph" selects MODE_IDEOGRAPH; every other value selects MODE_ALL. A null mode throws.
		gGrid.setGridMode(gridData.getLineGridMode().equals("Ideograph") ? GGrid.MODE_IDEOGRAPH : GGrid.MODE_ALL);

		gGrid.setRectangle(r);
		gGrid.setString(gridData.getText());
		gGrid.setWritingMode(WritingMode.get(gridData.getWritingMode()));
		gGrid.setCharacterOffset(gridData.getCharacterOffsetX(), gridData.getCharacterOffsetY());
		gGrid.setBoxDrawing(StandardColor.lookup(gridData.getBoxBorderColor()), gridData.isBoxBorderTop(), gridData.isBoxBorderSide(), 
				gridData.isBoxBorderBottom(), gridData.getBoxBorderHeight());
		
		return gGrid;
	}
	
	public GridRenderer() {
	}

	@Override
	public void render(PhysicalRenderContext context, LogicalElement model) {
		
		Grid gridData = (Grid)model;
		
		GraphicalRenderContext grc = (GraphicalRenderContext)context;
	
		GGrid gGrid = buildGrid(gridData);
		
		Graphics2D g2 = (Graphics2D)grc.getGraphics();

		double scX = 1/20D;
		double scY = 1/20D;
		
		//The grid takes input coordinates in 20ths of a point
		g2.scale(scX, scY);
		gGrid.draw(g2);
		// Scaling by the inverses undoes the reduction, so later renderers see the original scale.
		g2.scale(1/scX, 1/scY);
		
		//Setup linking
		String strURL = gridData.getURL();
		if (StringUtil.notEmpty(strURL)){
			// Links are only added for PDF contexts; other contexts skip the URL without a
			// message.
			if (context instanceof PDFRenderContext){
				PDFRenderContext pdfRC = (PDFRenderContext)context;
		    	PdfContentByte directContent = pdfRC.getDirectContent();
		    	
		    	PdfAction action = new PdfAction(strURL);
		    	
				int left = gridData.getLeft();
				int top = gridData.getTop();
				int width = gridData.getWidth();
				int height = gridData.getHeight();
		    		
		    	// Dividing by 20 converts twips to points with integer division, so left 1010
		    	// becomes 50. These bottom-left and top-right corners then pass through the
		    	// context's transform.
		    	Point2D p1 = pdfRC.transform(left / 20, (top + height) / 20);
				Point2D p2 = pdfRC.transform((left + width) / 20, top / 20);
					
				directContent.setAction(action, (float)p1.getX(),(float) p1.getY(), (float)p2.getX(), (float)p2.getY());
			}
		}
		
	}

}
