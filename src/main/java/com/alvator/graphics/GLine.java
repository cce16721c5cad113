package com.alvator.graphics;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

/**
 * A straight line with a style, a width and an optional arrowhead at each end. End 1 is at
 * (x1, y1), end 2 at (x2, y2). Arrow styles are "None", "Arrow", "Diamond", "Open-Arrow", "Round",
 * "Square" and "Symmetric-Arrow"; an arrow's width is the size of its head.
 */
public class GLine
{
    public static final String ARROW = "Arrow";
    public static final String DIAMOND = "Diamond";
    public static final String OPEN_ARROW = "Open-Arrow";
    public static final String ROUND = "Round";
    public static final String SQUARE = "Square";
    public static final String SYMMETRIC_ARROW = "Symmetric-Arrow";

    protected int m_X1;
    protected int m_Y1;
    protected int m_X2;
    protected int m_Y2;
    protected Color m_LineColor = Color.BLACK;
    protected int m_LineWidth = 1;
    protected BorderStyle m_LineStyle = BorderStyle.SOLID;
    protected String m_ArrowStyle1;
    protected String m_ArrowStyle2;
    protected int m_ArrowWidth1;
    protected int m_ArrowWidth2;
    protected Color m_ArrowColor1 = Color.BLACK;
    protected Color m_ArrowColor2 = Color.BLACK;

    public void setLine(int x1, int y1, int x2, int y2)
    {
        m_X1 = x1;
        m_Y1 = y1;
        m_X2 = x2;
        m_Y2 = y2;
    }

    public void setLineColor(Color color)
    {
        m_LineColor = color;
    }

    public void setLineWidth(int width)
    {
        m_LineWidth = width;
    }

    /**
     * A null (unknown) style draws solid; NONE draws neither the line nor its arrows.
     */
    public void setLineStyle(BorderStyle style)
    {
        m_LineStyle = style;
    }

    public void setArrowStyle1(String style)
    {
        m_ArrowStyle1 = style;
    }

    public void setArrowStyle2(String style)
    {
        m_ArrowStyle2 = style;
    }

    public void setArrowWidth1(int width)
    {
        m_ArrowWidth1 = width;
    }

    public void setArrowWidth2(int width)
    {
        m_ArrowWidth2 = width;
    }

    public void setArrowColor1(Color color)
    {
        m_ArrowColor1 = color;
    }

    public void setArrowColor2(Color color)
    {
        m_ArrowColor2 = color;
    }

    public void draw(ILineDrawable g)
    {
        if (m_LineStyle == BorderStyle.NONE || m_LineWidth <= 0)
            return;

        double dx = m_X2 - m_X1;
        double dy = m_Y2 - m_Y1;
        double length = Math.sqrt(dx * dx + dy * dy);
        // Filled arrows end the line at their base so the tip stays sharp.
        double cut1 = getInset(m_ArrowStyle1, getArrowSize(m_ArrowWidth1));
        double cut2 = getInset(m_ArrowStyle2, getArrowSize(m_ArrowWidth2));
        if (length > cut1 + cut2)
        {
            double ux = length == 0 ? 0 : dx / length;
            double uy = length == 0 ? 0 : dy / length;
            Line2D line = new Line2D.Double(m_X1 + ux * cut1, m_Y1 + uy * cut1,
                    m_X2 - ux * cut2, m_Y2 - uy * cut2);
            g.setColor(m_LineColor);
            drawStyled(g, line, m_LineStyle, m_LineWidth);
        }

        if (length == 0)
            return;
        double angle = Math.atan2(dy, dx);
        // Each head points away from the line: end 2 along the line, end 1 against it.
        drawArrow(g, m_ArrowStyle2, getArrowSize(m_ArrowWidth2), m_ArrowColor2, m_X2, m_Y2, angle);
        drawArrow(g, m_ArrowStyle1, getArrowSize(m_ArrowWidth1), m_ArrowColor1, m_X1, m_Y1, angle + Math.PI);
    }

    /**
     * An arrow width of 0 or less gives a head four times the line width.
     */
    protected double getArrowSize(int arrowWidth)
    {
        return arrowWidth > 0 ? arrowWidth : 4 * m_LineWidth;
    }

    private static double getInset(String style, double size)
    {
        if (ARROW.equals(style))
            return size;
        if (SYMMETRIC_ARROW.equals(style))
            return size * 0.5;
        return 0;
    }

    /**
     * Draws a straight line in a style: DOUBLE draws two lines each a third of the width apart by
     * a third, WAVE a sine wave whose amplitude is the width, the others a dash pattern scaled by
     * the width.
     */
    static void drawStyled(ILineDrawable g, Line2D line, BorderStyle style, float width)
    {
        if (style == BorderStyle.DOUBLE)
        {
            double dx = line.getX2() - line.getX1();
            double dy = line.getY2() - line.getY1();
            double length = Math.sqrt(dx * dx + dy * dy);
            if (length == 0)
                return;
            // The normal to the line, one third of the width long.
            double nx = -dy / length * width / 3;
            double ny = dx / length * width / 3;
            g.setStroke(new BasicStroke(width / 3, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER));
            g.draw(new Line2D.Double(line.getX1() + nx, line.getY1() + ny, line.getX2() + nx, line.getY2() + ny));
            g.draw(new Line2D.Double(line.getX1() - nx, line.getY1() - ny, line.getX2() - nx, line.getY2() - ny));
        }
        else
        if (style == BorderStyle.WAVE)
        {
            g.setStroke(new BasicStroke(width));
            g.draw(getWave(line, width));
        }
        else
        {
            g.setStroke(getStroke(style, width));
            g.draw(line);
        }
    }

    /**
     * The stroke of a dashed style, its dashes in multiples of the width: DASHED 3 on 2 off,
     * DOTTED 1 on 1 off, DOTDASH 3,1,1,1 and DOTDOTDASH 3,1,1,1,1,1. Every other style is solid.
     */
    static Stroke getStroke(BorderStyle style, float width)
    {
        float[] pattern = null;
        if (style == BorderStyle.DASHED)
            pattern = new float[] {3, 2};
        else
        if (style == BorderStyle.DOTTED)
            pattern = new float[] {1, 1};
        else
        if (style == BorderStyle.DOTDASH)
            pattern = new float[] {3, 1, 1, 1};
        else
        if (style == BorderStyle.DOTDOTDASH)
            pattern = new float[] {3, 1, 1, 1, 1, 1};

        if (pattern == null)
            return new BasicStroke(width, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER);
        for (int i = 0; i < pattern.length; i++)
            pattern[i] *= width;
        return new BasicStroke(width, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10, pattern, 0);
    }

    private static Shape getWave(Line2D line, float width)
    {
        double dx = line.getX2() - line.getX1();
        double dy = line.getY2() - line.getY1();
        double length = Math.sqrt(dx * dx + dy * dy);
        // One period every four widths, drawn along the x axis and then turned onto the line.
        double period = 4 * width;
        GeneralPath path = new GeneralPath();
        path.moveTo(0, 0);
        int steps = (int)Math.ceil(length / (period / 8));
        for (int i = 1; i <= steps; i++)
        {
            double x = Math.min(length, i * period / 8);
            path.lineTo(x, width * Math.sin(2 * Math.PI * x / period));
        }
        AffineTransform at = AffineTransform.getTranslateInstance(line.getX1(), line.getY1());
        at.rotate(Math.atan2(dy, dx));
        return at.createTransformedShape(path);
    }

    /**
     * Draws the head of the given style with its tip (or centre) at (x, y), pointing at angle.
     */
    protected void drawArrow(ILineDrawable g, String style, double size, Color color,
            double x, double y, double angle)
    {
        if (style == null || color == null)
            return;

        GeneralPath path = new GeneralPath();
        Shape shape = null;
        boolean filled = true;
        double half = size / 2;
        if (ARROW.equals(style))
        {
            path.moveTo(0, 0);
            path.lineTo(-size, -half);
            path.lineTo(-size, half);
            path.closePath();
            shape = path;
        }
        else
        if (SYMMETRIC_ARROW.equals(style))
        {
            path.moveTo(0, 0);
            path.lineTo(-size, -half);
            path.lineTo(-size * 0.5, 0);
            path.lineTo(-size, half);
            path.closePath();
            shape = path;
        }
        else
        if (OPEN_ARROW.equals(style))
        {
            path.moveTo(-size, -half);
            path.lineTo(0, 0);
            path.lineTo(-size, half);
            shape = path;
            filled = false;
        }
        else
        if (DIAMOND.equals(style))
        {
            path.moveTo(half, 0);
            path.lineTo(0, -half / 2);
            path.lineTo(-half, 0);
            path.lineTo(0, half / 2);
            path.closePath();
            shape = path;
        }
        else
        if (ROUND.equals(style))
            shape = new Ellipse2D.Double(-half, -half, size, size);
        else
        if (SQUARE.equals(style))
            shape = new Rectangle2D.Double(-half, -half, size, size);

        if (shape == null)
            return;

        AffineTransform at = AffineTransform.getTranslateInstance(x, y);
        at.rotate(angle);
        shape = at.createTransformedShape(shape);
        g.setColor(color);
        if (filled)
        {
            g.fill(shape);
        }
        else
        {
            g.setStroke(new BasicStroke(m_LineWidth, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER));
            g.draw(shape);
        }
    }
}
