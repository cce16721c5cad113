package com.alvator.report2.raw.constants;

import java.awt.Dimension;
import java.awt.Rectangle;

/**
 * Where an image sits in the rectangle it is drawn into. A horizontal alignment (Left, Center,
 * Right) and a vertical one (Top, Center, Bottom) make one alignment id: the sum of their ids, each
 * a bit of its own, so top-left is 9 and bottom-right is 36.
 */
public final class Alignment
{
    public static final Alignment LEFT = new Alignment("Left", 1);
    public static final Alignment CENTER = new Alignment("Center", 2);
    public static final Alignment RIGHT = new Alignment("Right", 4);

    public static final Alignment TOP = new Alignment("Top", 8);
    public static final Alignment MIDDLE = new Alignment("Center", 16);
    public static final Alignment BOTTOM = new Alignment("Bottom", 32);

    /**
     * The name as RML and the logical model spell it.
     */
    public final String NAME;

    public final int ID;

    private Alignment(String name, int id)
    {
        NAME = name;
        ID = id;
    }

    /**
     * @param horizontal "Left", "Center" or "Right"; anything else counts as Left
     * @param vertical   "Top", "Center" or "Bottom"; anything else counts as Top
     */
    public static int getAlignmentId(String horizontal, String vertical)
    {
        int h = CENTER.NAME.equals(horizontal) ? CENTER.ID : RIGHT.NAME.equals(horizontal) ? RIGHT.ID : LEFT.ID;
        int v = MIDDLE.NAME.equals(vertical) ? MIDDLE.ID : BOTTOM.NAME.equals(vertical) ? BOTTOM.ID : TOP.ID;
        return h | v;
    }

    /**
     * Clips an image to a target area. Along each axis where the image (source) is larger than the
     * target, the source is cut to the target's size, keeping the aligned part; where it is smaller,
     * the target shrinks to the source's size at the aligned position. Both rectangles are changed
     * in place and end with the same size.
     */
    public static void clipImageRect(Rectangle source, Rectangle target, int alignment)
    {
        int dx = offset(target.width - source.width, alignment & (LEFT.ID | CENTER.ID | RIGHT.ID), CENTER.ID, RIGHT.ID);
        int dy = offset(target.height - source.height, alignment & (TOP.ID | MIDDLE.ID | BOTTOM.ID), MIDDLE.ID, BOTTOM.ID);
        if (source.width <= target.width)
        {
            target.x += dx;
            target.width = source.width;
        }
        else
        {
            source.x -= dx;
            source.width = target.width;
        }
        if (source.height <= target.height)
        {
            target.y += dy;
            target.height = source.height;
        }
        else
        {
            source.y -= dy;
            source.height = target.height;
        }
    }

    /**
     * @return a rectangle of the given size, placed in the area by the alignment (it may stick out
     *         of the area when it is larger)
     */
    public static Rectangle positionRect(Rectangle area, Dimension size, int alignment)
    {
        int dx = offset(area.width - size.width, alignment & (LEFT.ID | CENTER.ID | RIGHT.ID), CENTER.ID, RIGHT.ID);
        int dy = offset(area.height - size.height, alignment & (TOP.ID | MIDDLE.ID | BOTTOM.ID), MIDDLE.ID, BOTTOM.ID);
        return new Rectangle(area.x + dx, area.y + dy, size.width, size.height);
    }

    private static int offset(int room, int align, int centerId, int endId)
    {
        if (align == centerId)
        {
            return room / 2;
        }
        return (align == endId) ? room : 0;
    }
}

/** eof **/
