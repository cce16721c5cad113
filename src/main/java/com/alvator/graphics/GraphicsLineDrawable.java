/*
 * Forwards each ILineDrawable call unchanged to the wrapped Graphics2D, so the styled-line and
 * arrow code can paint on an ordinary AWT surface; colour and stroke set here stay set on that
 * Graphics2D afterwards.
 */
package com.alvator.graphics;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.Stroke;

/**
 * Adapts a Graphics2D to the ILineDrawable interface.
 */
public class GraphicsLineDrawable implements ILineDrawable
{
    private Graphics2D m_Graphics;

    public GraphicsLineDrawable(Graphics2D g)
    {
        m_Graphics = g;
    }

    public void setColor(Color c)
    {
        m_Graphics.setColor(c);
    }

    public void draw(Shape s)
    {
        m_Graphics.draw(s);
    }

    public void fill(Shape s)
    {
        m_Graphics.fill(s);
    }

    public void setStroke(Stroke stroke)
    {
        m_Graphics.setStroke(stroke);
    }
}
