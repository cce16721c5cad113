/*
 * Draws a line element. Its endpoints are placed inside the element's box as fractions of the box
 * size, and a GLine receives those endpoints with the width, colour, style and both arrow ends.
 * The GLine is drawn through an adapter onto the PDF graphics, which is scaled from twips to
 * points and then restored.
 */
package com.alvator.report2.physical.pdf;

import com.alvator.arch.ElxLoggerJ;
import com.alvator.graphics.BorderStyle;
import com.alvator.graphics.GLine;
import com.alvator.graphics.ILineDrawable;
import com.alvator.report2.logical.model.Line;
import com.alvator.report2.logical.model.LogicalElement;
import com.alvator.report2.physical.GraphicalRenderContext;
import com.alvator.report2.physical.PhysicalConstants;
import com.alvator.report2.physical.PhysicalRenderContext;
import com.alvator.report2.physical.renderer.IPhysicalRenderer;
import com.alvator.ui.StandardColor;
import com.lowagie.text.pdf.PdfGraphics2D;

import java.awt.Color;
import java.awt.Shape;
import java.awt.Stroke;

public class LineRenderer implements IPhysicalRenderer, PhysicalConstants {

	private static ElxLoggerJ m_Log = ElxLoggerJ.getLogger(LineRenderer.class);

	protected ElxLoggerJ getLog() {
		return m_Log;
	}

	/**
	 * Adapts a PdfGraphics2D to the ILineDrawable
	 * interface.
	 *
	 */
	public static class PDFG2D implements ILineDrawable{
		
		/**
		 * Every ILineDrawable call is forwarded unchanged to this wrapped graphics object.
		 */
		private PdfGraphics2D m_PdfGraphics2D;

		public PDFG2D(PdfGraphics2D g2){
			this.m_PdfGraphics2D = g2;
		}

		@Override
		public void setColor(Color c){
			m_PdfGraphics2D.setColor(c);
		}

		@Override
		public void draw(Shape s){
			m_PdfGraphics2D.draw(s);
		}

		@Override
		public void fill(Shape s){
			m_PdfGraphics2D.fill(s);
		}

		@Override
		public void setStroke(Stroke stroke){
			m_PdfGraphics2D.setStroke(stroke);
		}
	}
	
	@Override
	public void render(PhysicalRenderContext context, LogicalElement model) {

		GraphicalRenderContext grc = (GraphicalRenderContext) context;
		Line lineData = (Line) model;

		int left = lineData.getLeft();
		int top = lineData.getTop();
		int width = lineData.getWidth();
		int height = lineData.getHeight();
		int divisor = lineData.getDivisor();
		
		// Each endpoint is a fraction of the box with the divisor as denominator, multiplied
		// before dividing in int arithmetic: left 100, width 2000, divisor 100 and X1 25 give 100
		// + 50000 / 100 = 600. A divisor of zero throws ArithmeticException.
		int x1 = left + lineData.getX1() * width / divisor;
		int y1 = top + lineData.getY1()	* height / divisor;
		int x2 = left + lineData.getX2() * width / divisor;
		int y2 = top + lineData.getY2() * height / divisor;

		
		GLine gLine = new GLine();
		gLine.setLine(x1, y1, x2, y2);
		
		gLine.setLineWidth(lineData.getLineWidth());
		
		gLine.setLineColor(StandardColor.lookup(lineData.getLineColor(), Color.BLACK));
		gLine.setLineStyle(BorderStyle.get(lineData.getLineStyle()));
		
		gLine.setArrowStyle1(lineData.getArrowStyle1());
		gLine.setArrowStyle2(lineData.getArrowStyle2());
		
		gLine.setArrowWidth1(lineData.getArrowWidth1());
		gLine.setArrowWidth2(lineData.getArrowWidth2());
		
		gLine.setArrowColor1(StandardColor.lookup(lineData.getArrowColor1(), Color.BLACK));
		gLine.setArrowColor2(StandardColor.lookup(lineData.getArrowColor2(), Color.BLACK));

		// The cast requires the context's graphics to be a PdfGraphics2D.
		PdfGraphics2D g2 = (PdfGraphics2D) grc.getGraphics();
		
		double scX = 1 / 20D;
		double scY = 1 / 20D;

		// Line takes input coordinates in 20ths of a point
		g2.scale(scX, scY);
		
		gLine.draw(new PDFG2D(g2));
		
		// Multiplying back by 20 restores the scale for later drawing.
		g2.scale(1 / scX, 1 / scY);
	}
}
