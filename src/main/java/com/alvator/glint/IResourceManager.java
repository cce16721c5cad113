package com.alvator.glint;

/**
 * Interns the resources of a Glint surface: equal resources share one id, and each id gives its
 * resource back.
 */
public interface IResourceManager
{
    public IGlint.FontId defineFont(Font font);

    public IGlint.ColorId defineColor(Color color);

    public IGlint.ImageId defineImage(Image image);

    public IGlint.PenId definePen(Pen pen);

    public Font getFont(IGlint.FontId fontId);

    public Color getColor(IGlint.ColorId colorId);

    public Image getImage(IGlint.ImageId imageId);

    public Pen getPen(IGlint.PenId penId);

    public String getString(IGlint.StringId stringId);
}
