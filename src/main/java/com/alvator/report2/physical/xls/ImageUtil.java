/*
 * Rasterises report elements into ARGB BufferedImages at a given resolution in dots per inch,
 * converting element sizes from twips (1440 per inch). Frames, images, Glint drawings and SVG
 * documents each have a getImage overload. The image overload draws inside a frame from
 * getFrameImage, and the SVG overload pastes onto a frame from getImage(Rectangle, int). clip and
 * getTopLeft are standalone helpers for fitting a picture into a box. Failures in the Glint and
 * SVG paths are logged and yield null.
 */
package com.alvator.report2.physical.xls;

import com.alvator.arch.ElxLoggerJ;
import com.alvator.arch.StringUtil;
import com.alvator.glint.GlintInput;
import com.alvator.glint.g2d.GlintGraphics2D;
import com.alvator.graphics.BorderStyle;
import com.alvator.graphics.GRectangle;
import com.alvator.report2.logical.model.Glint;
import com.alvator.report2.logical.model.Image;
import com.alvator.report2.logical.model.Rectangle;
import com.alvator.report2.logical.model.SVG;
import com.alvator.report2.raw.constants.Alignment;
import com.alvator.report2.raw.model.RTF;
import com.alvator.report2.raw.model.RawModelElement;
import com.alvator.svg.SVGToImage;
import com.alvator.ui.StandardColor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;

public class ImageUtil {

    /**
     * Returns im unchanged when it already fits d; otherwise cuts out a d-sized window whose
     * corner depends on align, and any other value, null included, keeps the top-left corner. For
     * a 300x200 image, a 100x100 box and "Center": x = 200/2 = 100, y = 100/2 = 50, giving
     * getSubimage(100, 50, 100, 100).
     */
    public static BufferedImage clip(BufferedImage im, Dimension d, String align) {
        int w = im.getWidth();
        int h = im.getHeight();

        if (w <= d.width && h <= d.height) return im;

        int x = 0;
        int y = 0;

        if ("Top Right".equals(align)) {
            x = Math.max(0, w - d.width);
        }
        else if ("Bottom Left".equals(align)) {
            y = Math.max(0,  h - d.height);
        }
        else if ("Bottom Right".equals(align)) {
            x = Math.max(0, w - d.width);
            y = Math.max(0, h - d.height);
        }
        else if ("Center".equals(align)) {
            x = Math.max(0, w - d.width) / 2;
            y = Math.max(0, h - d.height) / 2;
        }

        w = Math.min(w, d.width);
        h = Math.min(h, d.height);

        return im.getSubimage(x, y, w, h);
    }


    /**
     * Offsets that place subject inside bounds; centre wins over right and middle over bottom, and
     * no flag gives 0. A subject larger than bounds yields negative offsets.
     */
    public static Point getTopLeft(Dimension subject, Dimension bounds, int align) {
        int x = 0;
        int y = 0;

        // horizontal: 0x2 centre, 0x4 right
        if ((align & Alignment.CENTER.ID) != 0) {
            x = (bounds.width - subject.width) / 2;
        }
        else if ((align & Alignment.RIGHT.ID) != 0) {
            x = bounds.width - subject.width;
        }

        // vertical: 0x10 middle, 0x20 bottom
        if ((align & Alignment.MIDDLE.ID) != 0) {
            y = (bounds.height - subject.height) / 2;
        }
        else if ((align & Alignment.BOTTOM.ID) != 0) {
            y = bounds.height - subject.height;
        }

        return new Point(x, y);
    }


    /**
     * Draws the background and chosen border sides onto a transparent canvas sized from twips:
     * 2880 x 1440 twips at 96 dpi gives 192 x 96 pixels. A missing background or border colour is
     * looked up as null.
     */
    public static BufferedImage getImage(Rectangle rect, int resolution) {
        int width = rect.getWidth() * resolution / 1440;
        int height = rect.getHeight() * resolution / 1440;
        BufferedImage im = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);

        Graphics2D g2d = (Graphics2D)im.getGraphics();

        GRectangle grc = new GRectangle(new java.awt.Rectangle(0, 0, rect.getWidth(), rect.getHeight()));
        grc.setBackground(StandardColor.lookup(rect.getBackgroundColor(), (Color)null));
        // border sides: 1 left, 2 top, 4 right, 8 bottom
        int sides = 0;
        if (rect.isBorderLeft()) sides |= GRectangle.LEFT;
        if (rect.isBorderTop()) sides |= GRectangle.TOP;
        if (rect.isBorderRight()) sides |= GRectangle.RIGHT;
        if (rect.isBorderBottom()) sides |= GRectangle.BOTTOM;
        grc.setBorder(
                BorderStyle.get(rect.getBorderStyle()),
                rect.getBorderWidth(),
                StandardColor.lookup(rect.getBorderColor(), (Color)null),
                sides);

        // The shape is built in twips; dividing by 20 turns twips into points and resolution / 72
        // turns points into pixels, so together 1440 twips map to resolution pixels.
        g2d.scale(1 / 20., 1 / 20.);
        g2d.scale(resolution / 72., resolution / 72.);
        grc.draw(g2d);

        g2d.dispose();

        return im;
    }


    /**
     * Same drawing as getImage(Rectangle, int) but with a white default background, and it also
     * returns the GRectangle so the caller can read the child rectangle inside the border.
     */
    public static ImageHolder getFrameImage(Rectangle rect, int resolution) {
        int width = rect.getWidth() * resolution / 1440;
        int height = rect.getHeight() * resolution / 1440;
        BufferedImage im = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);

        Graphics2D g2d = (Graphics2D)im.getGraphics();

        GRectangle grc = new GRectangle(new java.awt.Rectangle(0, 0, rect.getWidth(), rect.getHeight()));
        grc.setBackground(StandardColor.lookup(rect.getBackgroundColor(), Color.white));
        // border sides: 1 left, 2 top, 4 right, 8 bottom
        int sides = 0;
        if (rect.isBorderLeft()) sides |= GRectangle.LEFT;
        if (rect.isBorderTop()) sides |= GRectangle.TOP;
        if (rect.isBorderRight()) sides |= GRectangle.RIGHT;
        if (rect.isBorderBottom()) sides |= GRectangle.BOTTOM;
        grc.setBorder(
                BorderStyle.get(rect.getBorderStyle()),
                rect.getBorderWidth(),
                StandardColor.lookup(rect.getBorderColor(), (Color)null),
                sides);

        g2d.scale(1 / 20., 1 / 20.);
        g2d.scale(resolution / 72., resolution / 72.);
        grc.draw(g2d);
        g2d.dispose();

        return new ImageHolder(im, grc);
    }


    /**
     * Draws the picture either into a frame at the child rectangle's corner, when rect is given,
     * or onto a fresh transparent canvas sized from the element. In the frame case the drawing
     * area keeps the whole frame's pixel size. A null picture leaves the canvas blank.
     */
    public static BufferedImage getImage(Rectangle rect, Image se, int resolution) {
        int left = 0;
        int top = 0;

        int width = -1;
        int height = -1;

        BufferedImage im = null;

        if (rect != null) {
            ImageHolder imageHolder = getFrameImage(rect, resolution);
            im = imageHolder.im;
            java.awt.Rectangle childRect = imageHolder.grc.getChildRect();
            width = imageHolder.im.getWidth();
            height = imageHolder.im.getHeight();

            // The child rectangle is in twips; its corner is drawn in pixels at the resolution.
            left = childRect.x * resolution / 1440;
            top = childRect.y * resolution / 1440;
        }
        else {
            width = se.getWidth() * resolution / 1440;
            height = se.getHeight() * resolution / 1440;
            im = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        }

        Graphics2D g2d = im.createGraphics();

        String sizeMode = se.getSizeMode();
        java.awt.Image image = se.getImage();

        if (image != null) {
            if ("Stretch".equals(sizeMode)) {
                g2d.drawImage(image, left, top, width, height, null);
            }
            else if ("Zoom".equals(sizeMode)) {
                // Zoom keeps the aspect ratio by taking the smaller ratio: for a 200 x 100 area
                // and a 400 x 100 picture, dw = 0.5 and dh = 1.0, so the fit is 200 x 50, which
                // positionRect places by the element's alignment.
                Dimension imSize = new Dimension(image.getWidth(null), image.getHeight(null));

                Dimension fitSize = new Dimension(imSize.width, imSize.height);
                double dw = (double)width / fitSize.width;
                double dh = (double)height / fitSize.height;
                if (dw >= dh) {
                    fitSize.width *= dh;
                    fitSize.height = height;
                }
                else {
                    fitSize.width = width;
                    fitSize.height *= dw;
                }

                java.awt.Rectangle dest = new java.awt.Rectangle(left, top, width, height);
                dest = Alignment.positionRect(dest, fitSize,
                        Alignment.getAlignmentId(se.getHorizontalAlign(), se.getVerticalAlign()));

                g2d.drawImage(image,
                        dest.x, dest.y, dest.x + dest.width, dest.y + dest.height,
                        0, 0, imSize.width, imSize.height,
                        null);
            }
            else if ("Clip".equals(sizeMode)) {
                java.awt.Rectangle src = new java.awt.Rectangle(0, 0, image.getWidth(null), image.getHeight(null));
                // Each picture pixel is treated as one point, so the source size is converted to
                // output pixels to share units with dest for clipImageRect.
                src.width = src.width * resolution / 72;
                src.height = src.height * resolution / 72;

                java.awt.Rectangle dest = new java.awt.Rectangle(left, top, width, height);
                Alignment.clipImageRect(src, dest,
                        Alignment.getAlignmentId(se.getHorizontalAlign(), se.getVerticalAlign()));

                // The drawn area takes the source size held after clipImageRect, and the source
                // goes back to picture pixels: at 144 dpi a width of 200 becomes 100.
                dest.width = src.width;
                dest.height = src.height;

                src.x = src.x * 72 / resolution;
                src.y = src.y * 72 / resolution;
                src.width = src.width * 72 / resolution;
                src.height = src.height * 72 / resolution;

                g2d.drawImage(image,
                        dest.x, dest.y, dest.x + dest.width, dest.y + dest.height,
                        src.x, src.y, src.x + src.width, src.y + src.height,
                        null);
            }
            else {
                // An unknown mode logs and returns the canvas without the picture.
                m_Log.error("Unknown size mode: " + sizeMode);
            }
        }

        g2d.dispose();

        return im;
    }


    /**
     * Replays the element's Glint byte stream onto a canvas sized from twips. Only an RTF raw
     * element gets a background fill, done in pixels before scaling. The drawing is scaled by
     * resolution / 72 alone, so Glint coordinates are taken as points.
     */
    public static BufferedImage getImage(Glint seGlint, int resolution) {
        int width = seGlint.getWidth() * resolution / 1440;
        int height = seGlint.getHeight() * resolution / 1440;

        BufferedImage im = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2d = im.createGraphics();

        RawModelElement rawGlint = seGlint.getRaw();
        if (rawGlint instanceof RTF) {
            String bgColor = ((RTF)rawGlint).getBackgroundColor();
            if (StringUtil.notEmpty(bgColor)) {
                g2d.setColor(StandardColor.lookup(bgColor));
                g2d.fillRect(0, 0, width, height);
            }
        }

        g2d.scale(resolution / 72., resolution / 72.);
        GlintGraphics2D glintGraphics = new GlintGraphics2D(g2d);

        try {
            GlintInput.read(new ByteArrayInputStream(seGlint.getByteArray().getBytes()), true, glintGraphics);
            g2d.dispose();

            return im;
        }
        catch (Throwable e) {
            m_Log.error("Glint Render error: " + e);
            return null;
        }
    }


    /**
     * Converts the SVG at the element's pixel size. With a frame, it is drawn onto getImage(rect,
     * resolution), offset by the border width in pixels; for example, 20 twips at 144 dpi gives 2.
     */
    public static BufferedImage getImage(Rectangle rect, SVG se, int resolution) {
        int width = se.getWidth() * resolution / 1440;
        int height = se.getHeight() * resolution / 1440;

        try {
            BufferedImage im = SVGToImage.convert(se.getDocument(), new Dimension(width, height));

            if (rect == null) return im;

            BufferedImage frame = getImage(rect, resolution);

            int delta = rect.getBorderWidth() * resolution / 1440;

            Graphics2D g2d = frame.createGraphics();
            g2d.drawImage(im, delta, delta, null);
            g2d.dispose();

            return frame;
        }
        catch (Throwable e) {
            m_Log.error("Image Render error: " + e);
            return null;
        }
    }


    /**
     * Pairs a rendered frame with its GRectangle so the image overload can take the child
     * rectangle's corner.
     */
    public static class ImageHolder {
        public BufferedImage im;
        public GRectangle grc;

        public ImageHolder(BufferedImage im, GRectangle grc) {
            this.im = im;
            this.grc = grc;
        }
    }

    private final static ElxLoggerJ m_Log = ElxLoggerJ.getLogger(ImageUtil.class);
}
