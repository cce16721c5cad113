package com.alvator.rtf;

import java.awt.Color;
import java.io.IOException;

/**
 * A straight line shape from one point of the page to another.
 */
public class RTFLine extends RTFChunk
{
    private int m_X1;
    private int m_Y1;
    private int m_X2;
    private int m_Y2;
    private int m_LineWidth;
    private Color m_LineColor;
    private String m_LineStyle;

    public void setPoints(int x1, int y1, int x2, int y2)
    {
        m_X1 = x1;
        m_Y1 = y1;
        m_X2 = x2;
        m_Y2 = y2;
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

    /**
     * A line shape runs from the top left to the bottom right of its box; flips turn it for the
     * other directions.
     */
    @Override
    public void writeTo(RTF rtf) throws IOException
    {
        rtf.startShape(20, Math.min(m_X1, m_X2), Math.min(m_Y1, m_Y2), Math.max(m_X1, m_X2), Math.max(m_Y1, m_Y2));
        if (m_X2 < m_X1)
        {
            rtf.shapeProperty("fFlipH", "1");
        }
        if (m_Y2 < m_Y1)
        {
            rtf.shapeProperty("fFlipV", "1");
        }
        rtf.shapeProperty("lineColor", RTF.shapeColor(m_LineColor));
        rtf.shapeProperty("lineWidth", Integer.toString(m_LineWidth * 635));
        rtf.shapeProperty("lineDashing", Integer.toString(RTF.lineDashing(m_LineStyle)));
        rtf.shapeProperty("fLine", "1");
        rtf.endShape();
    }
}
