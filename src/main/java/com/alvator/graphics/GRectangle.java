package com.alvator.graphics;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Line2D;

/**
 * A rectangle with an optional background and a border on any of its sides. The border lies
 * inside the rectangle; the child rectangle is the area left inside the drawn borders.
 */
public class GRectangle
{
    public static final int LEFT = 1;
    public static final int TOP = 2;
    public static final int RIGHT = 4;
    public static final int BOTTOM = 8;

    protected Rectangle m_Rectangle;
    protected Color m_Background;
    protected BorderStyle m_BorderStyle;
    protected int m_BorderWidth;
    protected Color m_BorderColor;
    protected int m_BorderSides;

    public GRectangle(Rectangle rectangle)
    {
        m_Rectangle = rectangle;
    }

    /**
     * A null background leaves the rectangle unfilled.
     */
    public void setBackground(Color background)
    {
        m_Background = background;
    }

    /**
     * sides ORs LEFT, TOP, RIGHT and BOTTOM. A null or NONE style, a null colour or a width of 0
     * draws no border.
     */
    public void setBorder(BorderStyle style, int width, Color color, int sides)
    {
        m_BorderStyle = style;
        m_BorderWidth = width;
        m_BorderColor = color;
        m_BorderSides = sides;
    }

    protected boolean hasBorder(int side)
    {
        return m_BorderStyle != null && m_BorderStyle != BorderStyle.NONE && m_BorderColor != null &&
                m_BorderWidth > 0 && (m_BorderSides & side) != 0;
    }

    /**
     * The rectangle less the width of each side that draws a border.
     */
    public Rectangle getChildRect()
    {
        Rectangle r = new Rectangle(m_Rectangle);
        if (hasBorder(LEFT))
        {
            r.x += m_BorderWidth;
            r.width -= m_BorderWidth;
        }
        if (hasBorder(TOP))
        {
            r.y += m_BorderWidth;
            r.height -= m_BorderWidth;
        }
        if (hasBorder(RIGHT))
            r.width -= m_BorderWidth;
        if (hasBorder(BOTTOM))
            r.height -= m_BorderWidth;
        return r;
    }

    public void draw(Graphics2D g)
    {
        Rectangle r = m_Rectangle;
        if (m_Background != null)
        {
            g.setColor(m_Background);
            g.fillRect(r.x, r.y, r.width, r.height);
        }

        // Each border is drawn along the middle of its band inside the rectangle.
        double h = m_BorderWidth / 2.0;
        GraphicsLineDrawable drawable = new GraphicsLineDrawable(g);
        g.setColor(m_BorderColor);
        if (hasBorder(LEFT))
            GLine.drawStyled(drawable, new Line2D.Double(r.x + h, r.y, r.x + h, r.y + r.height),
                    m_BorderStyle, m_BorderWidth);
        if (hasBorder(TOP))
            GLine.drawStyled(drawable, new Line2D.Double(r.x, r.y + h, r.x + r.width, r.y + h),
                    m_BorderStyle, m_BorderWidth);
        if (hasBorder(RIGHT))
            GLine.drawStyled(drawable, new Line2D.Double(r.x + r.width - h, r.y, r.x + r.width - h,
                    r.y + r.height), m_BorderStyle, m_BorderWidth);
        if (hasBorder(BOTTOM))
            GLine.drawStyled(drawable, new Line2D.Double(r.x, r.y + r.height - h, r.x + r.width,
                    r.y + r.height - h), m_BorderStyle, m_BorderWidth);
    }
}
