package com.alvator.glint;

/**
 * A surface that takes Glint drawing commands. Resources are defined once and then drawn by id.
 * Coordinates are in twips; rotation angles are degrees anticlockwise. Pen id 0 and colour id 0
 * are Pen.NONE and Color.NONE on every surface: they draw nothing.
 */
public interface IGlint
{
    public FontId defineFont(Font font);

    public ColorId defineColor(Color color);

    public PenId definePen(Pen pen);

    public ImageId defineImage(Image image);

    public void drawLine(PenId penId, int x1, int y1, int x2, int y2);

    /**
     * Fills with the colour, then outlines with the pen.
     */
    public void drawRect(PenId penId, ColorId fillId, int x, int y, int width, int height);

    /**
     * alignment is a GraphicsCodes GLINT_ALIGN_ value; (x, y) is on the baseline.
     */
    public void drawText(FontId fontId, ColorId colorId, int x, int y, int alignment, String text);

    public void drawRotatedText(FontId fontId, ColorId colorId, int x, int y, int alignment,
            int angle, String text);

    /**
     * Draws the source region (in pixels) unscaled, one pixel to 20 twips, from (x, y).
     */
    public void drawSubImage(ImageId imageId, int x, int y, int sx, int sy, int sw, int sh);

    public void drawScaledImage(ImageId imageId, int x, int y, int width, int height);

    public void drawScaledSubImage(ImageId imageId, int x, int y, int width, int height,
            int sx, int sy, int sw, int sh);

    /**
     * Narrows the clip to the rectangle until the matching popClip.
     */
    public void pushClip(int x, int y, int width, int height);

    public void popClip();

    /**
     * Moves the origin by (dx, dy) for every later command.
     */
    public void offsetOrigin(int dx, int dy);

    /**
     * The id of a resource: its index on the surface that defined it.
     */
    public static abstract class ResourceId
    {
        public final int id;

        protected ResourceId(int id)
        {
            this.id = id;
        }

        public boolean equals(Object o)
        {
            return o != null && o.getClass() == getClass() && ((ResourceId)o).id == id;
        }

        public int hashCode()
        {
            return id;
        }

        public String toString()
        {
            return getClass().getSimpleName() + "(" + id + ")";
        }
    }

    public static class FontId extends ResourceId
    {
        public FontId(int id)
        {
            super(id);
        }
    }

    public static class ColorId extends ResourceId
    {
        public ColorId(int id)
        {
            super(id);
        }
    }

    public static class PenId extends ResourceId
    {
        public PenId(int id)
        {
            super(id);
        }
    }

    public static class ImageId extends ResourceId
    {
        public ImageId(int id)
        {
            super(id);
        }
    }

    public static class StringId extends ResourceId
    {
        public StringId(int id)
        {
            super(id);
        }
    }
}
