/*
 * Draws a graph element by parsing its JSON data into a graph model, wrapping it in a view with
 * the default style for the element's layout, and painting it into the element's box on the shared
 * Graphics2D. The box is converted from twips to points. The size mode then decides how the
 * graph's own bounds map onto the box: "Clip" keeps scale 1 and clips, "Stretch" scales each axis
 * on its own, and any other mode shrinks both axes by one factor. The transform and clip are saved
 * before painting and restored afterwards, and a non-empty URL adds a PDF link over the box.
 */
package com.alvator.report2.physical.pdf;

import com.alvator.arch.ElxLoggerJ;
import com.alvator.arch.StringUtil;
import com.alvator.graph.GraphDataLoader;
import com.alvator.graph.GraphModel;
import com.alvator.graph.GraphXView;
import com.alvator.graph.JavaGraphUtil;
import com.alvator.report2.logical.model.Graph;
import com.alvator.report2.logical.model.LogicalElement;
import com.alvator.report2.physical.GraphicalRenderContext;
import com.alvator.report2.physical.PhysicalRenderContext;
import com.alvator.report2.util.MetricConvertor;
import com.lowagie.text.pdf.PdfAction;
import com.lowagie.text.pdf.PdfContentByte;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import scala.Option;

class GraphRenderer extends BasicPhysicalRenderer{
	
	private static ElxLoggerJ m_Log = ElxLoggerJ.getLogger(GraphRenderer.class);
	
	public GraphRenderer(){
	}
	
	@Override
	public void render(PhysicalRenderContext context, LogicalElement model) {
		
		Graph graphData = (Graph)model;
		
		GraphicalRenderContext grc = (GraphicalRenderContext)context;
    	Graphics2D g2 = (Graphics2D)grc.getGraphics();
    	
		
		// The box is inset: one twip is added to top and left before conversion, and two points
		// are taken from width and height after it.
		int top = MetricConvertor.twipToPoint(graphData.getTop() + 1);
		int left = MetricConvertor.twipToPoint(graphData.getLeft() + 1);
		int width = MetricConvertor.twipToPoint(graphData.getWidth()) - 2;
		int height = MetricConvertor.twipToPoint(graphData.getHeight()) - 2;
		
		Option<GraphModel> graph = GraphDataLoader.loadJson(graphData.getJSONData());
		
		if (graph.isDefined()){
			String gLayout = graphData.getGraphLayout();
			
			GraphXView gv = new GraphXView(graph.get(), JavaGraphUtil.getDefaultStyle(gLayout));
			
			String sizeMode = graphData.getSizeMode();
    		
			Rectangle2D.Double bounds = gv.getGraphBounds().get();
    		
    		// Shifting by the negated bounds origin moves the graph's top-left corner to 0,0
    		// before it is scaled and placed.
    		int autotranslatex = (int)( -1.0 * bounds.getX());
        	int autotranslatey = (int)( -1.0 * bounds.getY());
			
        	double scaleX = 1.0d;
			double scaleY = 1.0d;
			
    		if (!sizeMode.equals("Clip")){
    			
    			boolean stretch = false;
    			
    			if (sizeMode.equals("Stretch")){
    				stretch = true;
    			}
    			
    			// In this branch both tests are true, so each axis is fitted exactly: a 400x100
    			// graph in a 200x200 box gets scaleX 0.5 and scaleY 2.
    			if (stretch){
    				if (stretch || (bounds.getWidth() > width)){
    					scaleX *= (width / bounds.getWidth());
    				} 
    				
    				if (stretch || (bounds.getHeight() > height)){
    					scaleY *= (height / bounds.getHeight());
    				} 
    			} else {
    				//For autofit, keep the aspect ratio by using the smaller scale.
    				double mult1 = 1;
    				double mult2 = 1;
    				
    				
    				// Autofit only shrinks. A graph smaller than the box keeps its multiplier at
    				// 1. Here stretch is false, so the next test depends on height alone.
    				if ((bounds.getWidth() > width)){
        				mult1 = scaleX * (width / bounds.getWidth());
        			} 
        			
        			if (stretch || (bounds.getHeight() > height)){
        				mult2 = scaleY * (height / bounds.getHeight());
        			}
        			
        			// The smaller multiplier wins so neither side overflows: a 400x100 graph in a
        			// 200x200 box gives mult1 0.5 and mult2 1, so both scales become 0.5.
        			if (mult2 > mult1){
        				scaleX = mult1;
        				scaleY = mult1;
        			} else {
        				scaleX = mult2;
        				scaleY = mult2;
        			}
    				
    			}
    								
			}
			
			AffineTransform transform = g2.getTransform();
			Shape clip = g2.getClip();
			// "Clip" cuts the graph at the element box.
			if (sizeMode.equals("Clip")){
				g2.clip(new Rectangle2D.Double(left, top, width, height));
			}
    		// Order matters here because the last translate applies first to graph coordinates: a
    		// point is shifted by the bounds origin, then scaled, then moved to the box's top-left
    		// corner.
    		g2.translate(left, top);
			g2.scale(scaleX, scaleY);
			g2.translate(autotranslatex, autotranslatey);
			
			gv.paint(g2);
			
			// Later elements see the original transform and clip.
			g2.setTransform(transform);
			g2.setClip(clip);
    
			//Setup linking - only for PDF
			String strURL = graphData.getURL();
			if (StringUtil.notEmpty(strURL)){
				// This cast assumes a PDF context, so any other context with a URL set fails here.
				PDFRenderContext pdfRC = (PDFRenderContext)context;
		    	PdfContentByte directContent = pdfRC.getDirectContent();
		    	
		    	PdfAction action = new PdfAction(strURL);
		    	
		    	// The box's bottom-left and top-right corners, passed through the context's
		    	// transform, bound the link area.
		    	Point2D p1 = pdfRC.transform(left, top + height);
				Point2D p2 = pdfRC.transform(left + width, top);
				
		    	directContent.setAction(action, (float)p1.getX(),(float) p1.getY(), (float)p2.getX(), (float)p2.getY());
			}
		} else {
			m_Log.error("Unable to render graph as graph data is not available.");
		}
		
		
		
	}

}
