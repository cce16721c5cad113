package com.alvator.rtf;

import com.alvator.glint.Color;
import com.alvator.glint.Font;
import com.alvator.glint.GraphicsCodes;
import com.alvator.glint.IGlint;
import com.alvator.glint.Image;
import com.alvator.glint.Pen;
import com.alvator.graphics.BorderStyle;

import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

/**
 * A Glint surface that builds an RTF document in memory: rectangles, lines, text and images become
 * shapes placed on the page, and writeTo() writes the whole document. RTF has no clipping, so a
 * clip is not applied; an outermost pushClip() starts a new page instead, and everything drawn up
 * to its popClip() lands on that page.
 */
public class GlintRTF implements IGlint, GraphicsCodes
{
    private static final FontRenderContext FRC = new FontRenderContext(null, true, true);

    private boolean m_Word2003;
    private List<RTFChunk> m_Globals = new ArrayList<RTFChunk>();
    private FontTable m_FontTable = new FontTable();
    private ColorTable m_ColorTable = new ColorTable();
    private List<Font> m_Fonts = new ArrayList<Font>();
    private List<Integer> m_FontNumbers = new ArrayList<Integer>();
    private List<Color> m_Colors = new ArrayList<Color>();
    private List<Pen> m_Pens = new ArrayList<Pen>();
    private List<Image> m_Images = new ArrayList<Image>();
    private List<RTFPage> m_Pages = new ArrayList<RTFPage>();
    private RTFPage m_Page;
    private int m_ClipDepth;
    private int m_OriginX;
    private int m_OriginY;

    /**
     * @param word2003 whether pictures are written for Word 2003 (see RTFImage.setWord2003)
     */
    public GlintRTF(boolean word2003)
    {
        m_Word2003 = word2003;
        // Id 0 of colours and pens is NONE.
        m_Colors.add(Color.NONE);
        m_Pens.add(Pen.NONE);
    }

    /**
     * Adds a chunk written once, after the font and colour tables and before the pages, such as
     * the document's page setup or information.
     */
    public void addGlobal(RTFChunk chunk)
    {
        m_Globals.add(chunk);
    }

    public FontId defineFont(Font font)
    {
        m_Fonts.add(font);
        m_FontNumbers.add(m_FontTable.addFont(font.getName()));
        return new FontId(m_Fonts.size() - 1);
    }

    public ColorId defineColor(Color color)
    {
        if (color == Color.NONE)
        {
            return new ColorId(0);
        }
        m_Colors.add(color);
        return new ColorId(m_Colors.size() - 1);
    }

    public PenId definePen(Pen pen)
    {
        if (pen == Pen.NONE)
        {
            return new PenId(0);
        }
        m_Pens.add(pen);
        return new PenId(m_Pens.size() - 1);
    }

    public ImageId defineImage(Image image)
    {
        m_Images.add(image);
        return new ImageId(m_Images.size() - 1);
    }

    public void drawLine(PenId penId, int x1, int y1, int x2, int y2)
    {
        Pen pen = m_Pens.get(penId.id);
        if (pen == Pen.NONE || pen.getColor() == Color.NONE)
        {
            return;
        }
        RTFLine line = new RTFLine();
        line.setPoints(m_OriginX + x1, m_OriginY + y1, m_OriginX + x2, m_OriginY + y2);
        line.setLineColor(pen.getColor().getAWTColor());
        line.setLineWidth(pen.getWidth());
        line.setLineStyle(lineStyle(pen));
        page().addChunk(line);
    }

    public void drawRect(PenId penId, ColorId fillId, int x, int y, int width, int height)
    {
        Pen pen = m_Pens.get(penId.id);
        Color fill = m_Colors.get(fillId.id);
        boolean outlined = pen != Pen.NONE && pen.getColor() != Color.NONE;
        if (!outlined && fill == Color.NONE)
        {
            return;
        }
        RTFRect rect = new RTFRect();
        rect.setBounds(m_OriginX + x, m_OriginY + y, width, height);
        if (fill != Color.NONE)
        {
            rect.setFillColor(fill.getAWTColor());
        }
        if (outlined)
        {
            rect.setLineColor(pen.getColor().getAWTColor());
            rect.setLineWidth(pen.getWidth());
            rect.setLineStyle(lineStyle(pen));
        }
        page().addChunk(rect);
    }

    public void drawText(FontId fontId, ColorId colorId, int x, int y, int alignment, String text)
    {
        drawRotatedText(fontId, colorId, x, y, alignment, 0, text);
    }

    /**
     * The text box is measured with the AWT font: its top is the ascent above the baseline and it
     * is a little wider than the text, so that the reader does not wrap it. A turned box is placed
     * so that its centre turns about (x, y) with the text.
     */
    public void drawRotatedText(FontId fontId, ColorId colorId, int x, int y, int alignment,
            int angle, String text)
    {
        Color color = m_Colors.get(colorId.id);
        if (color == Color.NONE || text == null || text.length() == 0)
        {
            return;
        }
        Font font = m_Fonts.get(fontId.id);
        java.awt.Font awtFont = font.getAWTFont();
        Rectangle2D bounds = awtFont.getStringBounds(text, FRC);
        int ascent = Math.round(awtFont.getLineMetrics(text, FRC).getAscent());
        int width = (int)Math.ceil(bounds.getWidth()) + font.getSize() / 2;

        TextLine line = new TextLine();
        int left = x;
        if (alignment == GLINT_ALIGN_RIGHT)
        {
            left = x - width;
            line.setAlignment("Right");
        }
        else if (alignment == GLINT_ALIGN_CENTER)
        {
            left = x - width / 2;
            line.setAlignment("Center");
        }
        else
        {
            line.setAlignment("Left");
        }
        line.setFont(m_FontNumbers.get(fontId.id), font.getStyle() & (GLINT_FONT_BOLD | GLINT_FONT_ITALIC),
                font.getSize());
        line.setUnderline((font.getStyle() & GLINT_FONT_UNDERLINE) != 0);
        line.setStrikethrough((font.getStyle() & GLINT_FONT_STRIKETHROUGH) != 0);
        line.setFontColor(m_ColorTable.addColor(color.getAWTColor()));
        line.setLine(text);

        int top = y - ascent;
        if (angle != 0)
        {
            double a = Math.toRadians(angle);
            double dx = left + width / 2.0 - x;
            double dy = top + line.getHeight() / 2.0 - y;
            // Anticlockwise on a surface whose y grows downwards.
            double cx = x + dx * Math.cos(a) + dy * Math.sin(a);
            double cy = y - dx * Math.sin(a) + dy * Math.cos(a);
            left = (int)Math.round(cx - width / 2.0);
            top = (int)Math.round(cy - line.getHeight() / 2.0);
            line.setRotation(angle);
        }
        line.setBounds(m_OriginX + left, m_OriginY + top, width);
        page().addChunk(line);
    }

    public void drawSubImage(ImageId imageId, int x, int y, int sx, int sy, int sw, int sh)
    {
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
        BufferedImage image = m_Images.get(imageId.id).getImage();
        if (sx != 0 || sy != 0 || sw != image.getWidth() || sh != image.getHeight())
        {
            image = image.getSubimage(sx, sy, sw, sh);
        }
        RTFImage rtfImage = new RTFImage();
        rtfImage.setBounds(m_OriginX + x, m_OriginY + y, width, height);
        rtfImage.setImage(image);
        rtfImage.setSizeMode("Stretch");
        rtfImage.setWord2003(m_Word2003);
        page().addChunk(rtfImage);
    }

    public void pushClip(int x, int y, int width, int height)
    {
        if (m_ClipDepth == 0)
        {
            m_Page = new RTFPage();
            m_Pages.add(m_Page);
        }
        m_ClipDepth++;
    }

    public void popClip()
    {
        m_ClipDepth--;
    }

    public void offsetOrigin(int dx, int dy)
    {
        m_OriginX += dx;
        m_OriginY += dy;
    }

    /**
     * Writes the document: the font and colour tables, the globals, then the pages with a page
     * break between them. The writer is flushed and left open.
     */
    public void writeTo(Writer writer) throws IOException
    {
        RTF rtf = new RTF(writer);
        rtf.write(m_FontTable);
        rtf.write(m_ColorTable);
        rtf.write(m_Globals);
        for (int i = 0; i < m_Pages.size(); i++)
        {
            if (i > 0)
            {
                rtf.newPage();
            }
            rtf.write(m_Pages.get(i));
        }
        rtf.finish();
    }

    /**
     * Drops the document and the resources.
     */
    public void dispose()
    {
        m_Globals.clear();
        m_Fonts.clear();
        m_FontNumbers.clear();
        m_Images.clear();
        m_Pages.clear();
        m_Page = null;
    }

    /**
     * The page drawn on; drawing before any page starts the first one.
     */
    private RTFPage page()
    {
        if (m_Page == null)
        {
            m_Page = new RTFPage();
            m_Pages.add(m_Page);
        }
        return m_Page;
    }

    private static String lineStyle(Pen pen)
    {
        if (pen.getStyle() == GLINT_PEN_DASH)
        {
            return BorderStyle.DASHED.NAME;
        }
        if (pen.getStyle() == GLINT_PEN_DOT)
        {
            return BorderStyle.DOTTED.NAME;
        }
        return BorderStyle.SOLID.NAME;
    }
}
