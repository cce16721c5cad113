package com.alvator.report2.physical.ppt;

import com.alvator.opc.ppt.Slide;
import com.alvator.report2.logical.model.Text;
import com.alvator.ui.StandardColor;
import com.alvator.util.VariableSubstitution;

import java.awt.Color;

/**
 * Places a text element as a text box on the slide, after replacing the page number and page
 * count variables. All the work happens in the constructor.
 */
public class TextRenderer
{
	public TextRenderer(
		PPTRenderer renderer,
		Slide slide,
		Text text)
	{
		m_Renderer = renderer;
		m_Slide    = slide;
		m_Text     = text;

		String  value = new VariableSubstitution(m_Renderer).substitute(m_Text.getText());

		// Null text adds nothing to the slide.
		if(value != null)
		{
			int   x     = m_Renderer.getXOffset() + m_Text.getLeft();
			int   y     = m_Renderer.getYOffset() + m_Text.getTop();
			java.awt.Rectangle  bounds   = new java.awt.Rectangle(x, y, m_Text.getWidth(), m_Text.getHeight());

			m_Slide.addText(bounds, value, m_Text.getFontName(), m_Text.getFontSize(),
				m_Text.isFontBold(), m_Text.isFontItalic(),
				m_Text.isFontUnderline(), m_Text.isFontStrikethrough(),
				StandardColor.lookup(m_Text.getFontColor(), (Color)null), m_Text.getTextAlign());
		}
	}

	private final Text        m_Text;
	private final Slide       m_Slide;
	private final PPTRenderer m_Renderer;
}
