/*
 * Turns an Image element into Glint drawing calls. render takes the picture the element holds, or
 * else loads one from its path, and converts it with toBufferedImage. It then registers the
 * picture with the Glint under an id and passes the id, the box, the size mode and the alignment
 * id to drawImage. drawImage only draws an image that is already defined, so defining it has to
 * come first.
 */
package com.alvator.report2.physical.glint;

import com.alvator.glint.GlintRenderContext;
import com.alvator.glint.IGlint;
import com.alvator.glint.Image;
import com.alvator.report2.logical.model.LogicalElement;
import com.alvator.report2.physical.PhysicalRenderContext;
import com.alvator.report2.raw.constants.Alignment;
import com.alvator.report2.util.ImageLoader;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

/**
 * Draws an Image, or the picture it names, in its box by its size mode: "Stretch" fills the box,
 * "Zoom" scales it to fit whole, keeping its proportions, and "Clip" (or no mode) keeps its size,
 * one pixel to 20 twips, and cuts what overflows. The alignment places it in the box.
 */
public class ImageRenderer extends BasicPhysicalRenderer
{
    public void render(PhysicalRenderContext rc, LogicalElement element)
    {
        com.alvator.report2.logical.model.Image image = (com.alvator.report2.logical.model.Image)element;
        // A picture held by the element is used before the path; if neither gives a picture,
        // nothing is drawn.
        java.awt.Image picture = (image.getImage() != null) ? image.getImage() : ImageLoader.loadFromPath(rc, image.getPicture());
        if (picture == null)
            return;
        IGlint glint = ((GlintRenderContext)rc).getGlint();
        BufferedImage bufferedImage = toBufferedImage(picture);
        // A picture named by a path is keyed by that path, so the same path gives the same id; an
        // unnamed picture is keyed by the identity hash of its bitmap.
        String id = image.getPicture() != null ? image.getPicture() : "image." + System.identityHashCode(bufferedImage);
        IGlint.ImageId imageId = glint.defineImage(Image.getInstance(bufferedImage, id));
        drawImage(glint, imageId, bufferedImage,
                new Rectangle(image.getLeft(), image.getTop(), image.getWidth(), image.getHeight()),
                image.getSizeMode(),
                Alignment.getAlignmentId(image.getHorizontalAlign(), image.getVerticalAlign()));
    }

    static void drawImage(IGlint glint, IGlint.ImageId imageId, BufferedImage image, Rectangle box,
            String sizeMode, int alignment)
    {
        if ("Stretch".equals(sizeMode))
        {
            glint.drawScaledImage(imageId, box.x, box.y, box.width, box.height);
        }
        else
        if ("Zoom".equals(sizeMode))
        {
            // The smaller ratio is taken so both sides fit: a 200x100 image in a 1000x1000 box
            // gives min(5, 10) = 5 and is drawn 1000x500, then placed by the alignment.
            double scale = Math.min((double)box.width / image.getWidth(), (double)box.height / image.getHeight());
            Rectangle target = Alignment.positionRect(box, new Dimension(
                    (int)(image.getWidth() * scale), (int)(image.getHeight() * scale)), alignment);
            glint.drawScaledImage(imageId, target.x, target.y, target.width, target.height);
        }
        else
        {
            // The source is measured in twips so it shares units with the box; clipImageRect
            // adjusts source and target by the alignment, and dividing by 20 turns the source back
            // into pixels.
            Rectangle source = new Rectangle(0, 0, image.getWidth() * 20, image.getHeight() * 20);
            // A copy, so changes made to target do not reach the caller's box.
            Rectangle target = new Rectangle(box);
            Alignment.clipImageRect(source, target, alignment);
            // Integer division drops any fraction of a pixel: a source width of 1010 twips draws
            // 50 pixels.
            glint.drawSubImage(imageId, target.x, target.y,
                    source.x / 20, source.y / 20, source.width / 20, source.height / 20);
        }
    }

    static BufferedImage toBufferedImage(java.awt.Image image)
    {
        if (image instanceof BufferedImage)
            return (BufferedImage)image;
        // Any other image is painted onto a new ARGB bitmap of its size, which keeps its
        // transparency.
        BufferedImage bufferedImage = new BufferedImage(image.getWidth(null), image.getHeight(null),
                BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = bufferedImage.createGraphics();
        g.drawImage(image, 0, 0, null);
        g.dispose();
        return bufferedImage;
    }
}
