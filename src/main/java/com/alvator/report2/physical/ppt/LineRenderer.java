package com.alvator.report2.physical.ppt;

import com.alvator.graphics.BorderStyle;
import com.alvator.opc.ppt.Slide;
import com.alvator.report2.logical.model.Line;
import com.alvator.ui.StandardColor;

import java.awt.Color;

/**
 * Draws a line between its two ends, which are given in Divisor-ths of its box. A missing colour
 * draws black. All the work happens in the constructor.
 */
public class LineRenderer
{
	public LineRenderer(
		PPTRenderer renderer,
		Slide slide,
		Line line)
	{
		m_Renderer = renderer;
		m_Slide    = slide;
		m_Line     = line;

		int   left    = m_Renderer.getXOffset() + m_Line.getLeft();
		int   top     = m_Renderer.getYOffset() + m_Line.getTop();
		int   w       = m_Line.getWidth();
		int   h       = m_Line.getHeight();
		int   divisor = m_Line.getDivisor();

		m_Slide.addLine(
			left + m_Line.getX1() * w / divisor, top + m_Line.getY1() * h / divisor,
			left + m_Line.getX2() * w / divisor, top + m_Line.getY2() * h / divisor,
			m_Line.getLineWidth(),
			StandardColor.lookup(m_Line.getLineColor(), Color.BLACK),
			lineStyle(m_Line.getLineStyle()));
	}

	/**
	 * Maps a border style name to a slide line style: Dashed and Dotted keep their look, every
	 * other style is drawn solid.
	 */
	static int lineStyle(String style)
	{
		BorderStyle borderStyle = BorderStyle.get(style);

		if(borderStyle == BorderStyle.DASHED)
		{
			return Slide.LINE_DASHED;
		}
		else if(borderStyle == BorderStyle.DOTTED)
		{
			return Slide.LINE_DOTTED;
		}
		else
		{
			return Slide.LINE_SOLID;
		}
	}

	private final Line        m_Line;
	private final Slide       m_Slide;
	private final PPTRenderer m_Renderer;
}
