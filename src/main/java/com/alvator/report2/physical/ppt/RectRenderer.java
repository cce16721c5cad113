package com.alvator.report2.physical.ppt;

import com.alvator.opc.ppt.Slide;
import com.alvator.report2.logical.model.LogicalElement;
import com.alvator.report2.logical.model.Rectangle;
import com.alvator.ui.StandardColor;

import java.awt.Color;
import java.io.IOException;

/**
 * Draws a rectangle's fill and border on the slide, then its child elements over it. All the work
 * happens in the constructor.
 */
public class RectRenderer
{
	public RectRenderer(
		PPTRenderer renderer,
		Slide slide,
		Rectangle rect) throws IOException
	{
		m_Renderer = renderer;
		m_Slide    = slide;
		m_Rect     = rect;

		int   x     = m_Renderer.getXOffset() + m_Rect.getLeft();
		int   y     = m_Renderer.getYOffset() + m_Rect.getTop();
		int   w     = m_Rect.getWidth();
		int   h     = m_Rect.getHeight();
		Color fill  = StandardColor.lookup(m_Rect.getBackgroundColor(), (Color)null);

		// A border needs a colour and a style other than None.
		Color  lineColor = StandardColor.lookup(m_Rect.getBorderColor(), (Color)null);
		String style     = m_Rect.getBorderStyle();
		if(style == null || "None".equals(style))
		{
			lineColor = null;
		}
		int lineWidth = m_Rect.getBorderWidth();
		int lineStyle = LineRenderer.lineStyle(style);

		boolean allSides = m_Rect.isBorderLeft() && m_Rect.isBorderTop()
			&& m_Rect.isBorderRight() && m_Rect.isBorderBottom();

		// With all four sides the outline is the rectangle's own; otherwise each side is a line.
		m_Slide.addRectangle(new java.awt.Rectangle(x, y, w, h), fill,
			lineWidth, allSides ? lineColor : null, lineStyle);

		if(!allSides && lineColor != null)
		{
			if(m_Rect.isBorderLeft())
			{
				m_Slide.addLine(x, y, x, y + h, lineWidth, lineColor, lineStyle);
			}
			if(m_Rect.isBorderTop())
			{
				m_Slide.addLine(x, y, x + w, y, lineWidth, lineColor, lineStyle);
			}
			if(m_Rect.isBorderRight())
			{
				m_Slide.addLine(x + w, y, x + w, y + h, lineWidth, lineColor, lineStyle);
			}
			if(m_Rect.isBorderBottom())
			{
				m_Slide.addLine(x, y + h, x + w, y + h, lineWidth, lineColor, lineStyle);
			}
		}

		// Children share the chunk's coordinates.
		for(LogicalElement element : m_Rect.getLogicalElementList())
		{
			m_Renderer.renderElement(element);
		}
	}

	private final Rectangle   m_Rect;
	private final Slide       m_Slide;
	private final PPTRenderer m_Renderer;
}
