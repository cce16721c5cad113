package com.alvator.graphics.grid;

import java.awt.Graphics2D;

/**
 * The surface a GGrid draws on. This one carries a Graphics2D; subclasses carry other surfaces
 * and draw through their own GGrid subclasses.
 */
public class GridRenderContext
{
    private Graphics2D m_Graphics;

    public GridRenderContext()
    {
    }

    public GridRenderContext(Graphics2D graphics)
    {
        m_Graphics = graphics;
    }

    public Graphics2D getGraphics()
    {
        return m_Graphics;
    }
}
