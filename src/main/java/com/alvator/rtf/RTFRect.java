package com.alvator.rtf;

import com.alvator.graphics.BorderStyle;

import java.awt.Color;
import java.io.IOException;

/**
 * A rectangle shape placed on the page. It is outlined only when a line colour is set and filled
 * only when a fill colour is set.
 */
public class RTFRect extends RTFChunk
{
    private int m_X;
    private int m_Y;
    private int m_Width;
    private int m_Height;
    private int m_LineWidth;
    private Color m_LineColor;
    private String m_LineStyle;
    private Color m_FillColor;

    public void setBounds(int x, int y, int width, int height)
    {
        m_X = x;
        m_Y = y;
        m_Width = width;
        m_Height = height;
    }

    /**
     * @param lineWidth in twips
     */
    public void setLineWidth(int lineWidth)
    {
        m_LineWidth = lineWidth;
    }

    public void setLineColor(Color lineColor)
    {
        m_LineColor = lineColor;
    }

    /**
     * @param lineStyle a BorderStyle name
     */
    public void setLineStyle(String lineStyle)
    {
        m_LineStyle = lineStyle;
    }

    public void setFillColor(Color fillColor)
    {
        m_FillColor = fillColor;
    }

    @Override
    public void writeTo(RTF rtf) throws IOException
    {
        rtf.startShape(1, m_X, m_Y, m_X + m_Width, m_Y + m_Height);
        if (m_FillColor != null)
        {
            rtf.shapeProperty("fillColor", RTF.shapeColor(m_FillColor));
            rtf.shapeProperty("fFilled", "1");
        }
        else
        {
            rtf.shapeProperty("fFilled", "0");
        }
        if (m_LineColor != null && !BorderStyle.NONE.NAME.equals(m_LineStyle))
        {
            rtf.shapeProperty("lineColor", RTF.shapeColor(m_LineColor));
            // Shape line widths are in EMUs: 635 to a twip.
            rtf.shapeProperty("lineWidth", Integer.toString(m_LineWidth * 635));
            rtf.shapeProperty("lineDashing", Integer.toString(RTF.lineDashing(m_LineStyle)));
            rtf.shapeProperty("fLine", "1");
        }
        else
        {
            rtf.shapeProperty("fLine", "0");
        }
        rtf.endShape();
    }
}
