/*
 * Draws Glint commands directly on a Graphics2D. Defined resources go into lists, and each id is
 * the index of its entry; the colour and pen lists start with a NONE entry so that defining NONE
 * returns id 0 without adding anything. The constructor rescales the caller's Graphics2D once so
 * that every later coordinate can be passed in twips. pushClip saves the current clip on a stack
 * and popClip restores it, and offsetOrigin moves the saved clips along with each origin shift.
 */
package com.alvator.glint.g2d;

import com.alvator.glint.Color;
import com.alvator.glint.Font;
import com.alvator.glint.GraphicsCodes;
import com.alvator.glint.IGlint;
import com.alvator.glint.Image;
import com.alvator.glint.Pen;
import com.alvator.report2.util.MetricConvertor;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Draws Glint commands on a Graphics2D. The Graphics2D is taken to measure in points: twips are
 * scaled by 1/20 onto it.
 */
public class GlintGraphics2D implements IGlint, GraphicsCodes
{
    private Graphics2D m_Graphics;
    private List<java.awt.Font> m_Fonts = new ArrayList<java.awt.Font>();
    /**
     * A null entry means no colour; the drawing methods skip a fill or text whose entry is null.
     */
    private List<java.awt.Color> m_Colors = new ArrayList<java.awt.Color>();
    private List<Pen> m_Pens = new ArrayList<Pen>();
    private List<Image> m_Images = new ArrayList<Image>();
    /**
     * Clips in force before each pushClip, newest first; an entry is null when no clip was set.
     */
    private LinkedList<Shape> m_Clips = new LinkedList<Shape>();

    public GlintGraphics2D(Graphics2D g)
    {
        m_Graphics = g;
        // After this scale one twip is 1/TWIPS_PER_POINT of a unit on the caller's Graphics2D, and
        // getAWTFont's twip sizes match it.
        m_Graphics.scale(1D / MetricConvertor.TWIPS_PER_POINT, 1D / MetricConvertor.TWIPS_PER_POINT);
        // Id 0 of colours and pens is NONE.
        m_Colors.add(null);
        m_Pens.add(Pen.NONE);
    }

    public FontId defineFont(Font font)
    {
        // The AWT font is built once here, and every call adds a new entry, even for an equal
        // font.
        m_Fonts.add(font.getAWTFont());
        return new FontId(m_Fonts.size() - 1);
    }

    public ColorId defineColor(Color color)
    {
        // Only the Color.NONE instance maps to id 0; any other colour whose AWT colour is null is
        // stored as a null entry, which draws nothing in the same way.
        if (color == Color.NONE)
            return new ColorId(0);
        m_Colors.add(color.getAWTColor());
        return new ColorId(m_Colors.size() - 1);
    }

    public PenId definePen(Pen pen)
    {
        if (pen == Pen.NONE)
            return new PenId(0);
        m_Pens.add(pen);
        return new PenId(m_Pens.size() - 1);
    }

    public ImageId defineImage(Image image)
    {
        m_Images.add(image);
        return new ImageId(m_Images.size() - 1);
    }

    /**
     * Sets colour and stroke of the pen; false when it draws nothing.
     */
    private boolean setPen(PenId penId)
    {
        Pen pen = m_Pens.get(penId.id);
        java.awt.Color color = pen.getColor().getAWTColor();
        // Pen.NONE and a pen whose colour has no AWT colour both make the caller skip its outline
        // or line.
        if (pen == Pen.NONE || color == null)
            return false;
        // A width of 0 becomes 1 twip, so a zero-width pen still draws the thinnest line.
        float width = Math.max(1, pen.getWidth());
        Stroke stroke;
        // Dashes are three widths on and two off: a 20 twip pen gives 60 twips drawn, 40 skipped;
        // dots are one width on, one off.
        if (pen.getStyle() == GLINT_PEN_DASH)
            stroke = new BasicStroke(width, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10,
                    new float[] {3 * width, 2 * width}, 0);
        else
        if (pen.getStyle() == GLINT_PEN_DOT)
            stroke = new BasicStroke(width, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10,
                    new float[] {width, width}, 0);
        else
            stroke = new BasicStroke(width);
        m_Graphics.setColor(color);
        m_Graphics.setStroke(stroke);
        return true;
    }

    public void drawLine(PenId penId, int x1, int y1, int x2, int y2)
    {
        if (setPen(penId))
            m_Graphics.drawLine(x1, y1, x2, y2);
    }

    public void drawRect(PenId penId, ColorId fillId, int x, int y, int width, int height)
    {
        java.awt.Color fill = m_Colors.get(fillId.id);
        // The fill comes first so the outline is drawn over it; setPen then replaces the fill
        // colour.
        if (fill != null)
        {
            m_Graphics.setColor(fill);
            m_Graphics.fillRect(x, y, width, height);
        }
        if (setPen(penId))
            m_Graphics.drawRect(x, y, width, height);
    }

    public void drawText(FontId fontId, ColorId colorId, int x, int y, int alignment, String text)
    {
        drawRotatedText(fontId, colorId, x, y, alignment, 0, text);
    }

    public void drawRotatedText(FontId fontId, ColorId colorId, int x, int y, int alignment,
            int angle, String text)
    {
        java.awt.Color color = m_Colors.get(colorId.id);
        if (color == null || text == null || text.length() == 0)
            return;

        m_Graphics.setFont(m_Fonts.get(fontId.id));
        m_Graphics.setColor(color);
        // The string is measured with the scaled render context, so the width is in twips, like x
        // and y.
        float width = (float)m_Graphics.getFont().getStringBounds(text,
                m_Graphics.getFontRenderContext()).getWidth();
        float dx = 0;
        // Example: text 1000 twips wide, centred, starts at dx = -500 and ends at +500 around x.
        if (alignment == GLINT_ALIGN_CENTER)
            dx = -width / 2;
        else
        if (alignment == GLINT_ALIGN_RIGHT)
            dx = -width;

        // The saved transform is restored after drawing so the translate and rotate do not carry
        // over to later commands.
        AffineTransform saved = m_Graphics.getTransform();
        m_Graphics.translate(x, y);
        // Glint angles turn anticlockwise; on a y-down surface that is a negative rotation.
        m_Graphics.rotate(-Math.toRadians(angle));
        // dx is applied after rotating, so alignment runs along the rotated baseline.
        m_Graphics.drawString(text, dx, 0);
        m_Graphics.setTransform(saved);
    }

    public void drawSubImage(ImageId imageId, int x, int y, int sx, int sy, int sw, int sh)
    {
        // Each source pixel takes 20 twips: a 30 pixel wide region draws 600 twips wide.
        drawScaledSubImage(imageId, x, y, sw * 20, sh * 20, sx, sy, sw, sh);
    }

    public void drawScaledImage(ImageId imageId, int x, int y, int width, int height)
    {
        Image image = m_Images.get(imageId.id);
        drawScaledSubImage(imageId, x, y, width, height, 0, 0, image.getWidth(), image.getHeight());
    }

    public void drawScaledSubImage(ImageId imageId, int x, int y, int width, int height,
            int sx, int sy, int sw, int sh)
    {
        Image image = m_Images.get(imageId.id);
        // drawImage takes corners, not sizes, so both rectangles are given as start and start plus
        // extent.
        m_Graphics.drawImage(image.getImage(), x, y, x + width, y + height,
                sx, sy, sx + sw, sy + sh, null);
    }

    public void pushClip(int x, int y, int width, int height)
    {
        m_Clips.push(m_Graphics.getClip());
        // clipRect intersects with the current clip, so nested pushes only ever narrow it; each
        // popClip needs a matching pushClip, or LinkedList.pop throws.
        m_Graphics.clipRect(x, y, width, height);
    }

    public void popClip()
    {
        m_Graphics.setClip(m_Clips.pop());
    }

    public void offsetOrigin(int dx, int dy)
    {
        // The saved clips are in the old space: move them with the origin.
        for (int i = 0; i < m_Clips.size(); i++)
            if (m_Clips.get(i) != null)
                m_Clips.set(i, AffineTransform.getTranslateInstance(-dx, -dy)
                        .createTransformedShape(m_Clips.get(i)));
        m_Graphics.translate(dx, dy);
    }
}
