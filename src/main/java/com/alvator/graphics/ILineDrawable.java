package com.alvator.graphics;

import java.awt.Color;
import java.awt.Shape;
import java.awt.Stroke;

/**
 * The few drawing operations a GLine needs, so a line can be drawn on any surface.
 */
public interface ILineDrawable
{
    public void setColor(Color c);

    public void draw(Shape s);

    public void fill(Shape s);

    public void setStroke(Stroke stroke);
}
