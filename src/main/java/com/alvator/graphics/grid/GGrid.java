package com.alvator.graphics.grid;

import com.alvator.graphics.GlyphOrientation;
import com.alvator.graphics.WritingMode;
import com.alvator.graphics.font.IFontMeasurer;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.font.TextAttribute;
import java.awt.geom.AffineTransform;
import java.util.HashMap;
import java.util.Map;

/**
 * A grid of character boxes laid over a rectangle, with one character (or, in ideograph mode, one
 * run of non-ideographic characters) to a box.
 *
 * calculate() fits as many whole boxes as the rectangle holds and centres them in it: the spare
 * width and height are the X and Y offsets, half on each side. The text then fills the boxes in
 * the writing mode: LR_TB fills rows left to right from the top row down, RL_TB fills rows right
 * to left, TB_RL fills columns top to bottom from the rightmost column, TB_LR from the leftmost.
 * A newline starts the next row or column. Text that does not fit is not drawn.
 *
 * Coordinates, the box size and the font size are all in the same unit (twips).
 */
public class GGrid
{
    /** Rotation, in radians, of a glyph turned a quarter clockwise. */
    public static final double NINETY_DEGREES = Math.PI / 2;

    /** Only ideographic characters take a box each; other runs take boxes by their width. */
    public static final int MODE_IDEOGRAPH = 1;
    /** Every character takes a box. */
    public static final int MODE_ALL = 2;

    protected Rectangle m_Rectangle = new Rectangle();
    protected String m_String = "";
    protected Font m_Font;
    protected IFontMeasurer m_FontMeasurer;
    protected Color m_FontColor = Color.BLACK;
    protected boolean m_FontUnderline;
    protected boolean m_FontStrikethrough;
    protected Color m_ConstructionColor = Color.LIGHT_GRAY;
    protected Color m_BoxColor;
    protected boolean m_BoxTop;
    protected boolean m_BoxSides;
    protected boolean m_BoxBottom;
    protected int m_BoxHeight;
    protected Dimension m_BoxSize = new Dimension(1, 1);
    protected WritingMode m_WritingMode = WritingMode.LR_TB;
    protected GlyphOrientation m_GlyphOrientation = GlyphOrientation.AUTO;
    protected int m_GridMode = MODE_ALL;
    protected int m_CharacterOffsetX;
    protected int m_CharacterOffsetY;

    // Set by calculate()
    protected int m_Left;
    protected int m_Top;
    protected int m_Right;
    protected int m_Bottom;
    protected int m_Rows;
    protected int m_Columns;

    public void setRectangle(Rectangle rectangle)
    {
        m_Rectangle = rectangle;
    }

    public void setString(String string)
    {
        m_String = string == null ? "" : string;
    }

    /**
     * The font's size is in the grid's unit, and the measurer measures it in that unit.
     */
    public void setFont(Font font, IFontMeasurer fontMeasurer)
    {
        m_Font = font;
        m_FontMeasurer = fontMeasurer;
    }

    public void setFontColor(Color color)
    {
        m_FontColor = color;
    }

    public void setFontUnderline(boolean underline)
    {
        m_FontUnderline = underline;
    }

    public void setFontStrikethrough(boolean strikethrough)
    {
        m_FontStrikethrough = strikethrough;
    }

    /**
     * A null colour draws no construction lines.
     */
    public void setConstructionColor(Color color)
    {
        m_ConstructionColor = color;
    }

    /**
     * The box lines: a null colour draws none. top and bottom draw the row edges, sides the
     * column edges, as high as height percent of a box.
     */
    public void setBoxDrawing(Color color, boolean top, boolean sides, boolean bottom, int height)
    {
        m_BoxColor = color;
        m_BoxTop = top;
        m_BoxSides = sides;
        m_BoxBottom = bottom;
        m_BoxHeight = height;
    }

    public void setBoxSize(Dimension size)
    {
        m_BoxSize = size;
    }

    public Dimension getBoxSize()
    {
        return m_BoxSize;
    }

    public void setWritingMode(WritingMode mode)
    {
        m_WritingMode = mode;
    }

    public WritingMode getWritingMode()
    {
        return m_WritingMode;
    }

    public void setGlyphOrientation(GlyphOrientation orientation)
    {
        m_GlyphOrientation = orientation;
    }

    /**
     * MODE_IDEOGRAPH (1) or MODE_ALL (2).
     */
    public void setGridMode(int mode)
    {
        m_GridMode = mode;
    }

    /**
     * Shifts every character from its box centre.
     */
    public void setCharacterOffset(int x, int y)
    {
        m_CharacterOffsetX = x;
        m_CharacterOffsetY = y;
    }

    public int getBoxRows()
    {
        return m_Rows;
    }

    public int getBoxColumns()
    {
        return m_Columns;
    }

    /**
     * The width left over beside the boxes; calculate() puts half of it on each side.
     */
    public int getXOffset()
    {
        return m_Rectangle.width - m_Columns * m_BoxSize.width;
    }

    public int getYOffset()
    {
        return m_Rectangle.height - m_Rows * m_BoxSize.height;
    }

    /**
     * Fits the boxes in the rectangle and centres them. For example, a width of 1000 with boxes 300
     * wide gives 3 columns, an X offset of 100, and a left edge 50 in from the rectangle's.
     */
    public void calculate()
    {
        m_Columns = m_BoxSize.width > 0 ? m_Rectangle.width / m_BoxSize.width : 0;
        m_Rows = m_BoxSize.height > 0 ? m_Rectangle.height / m_BoxSize.height : 0;
        m_Left = m_Rectangle.x + getXOffset() / 2;
        m_Top = m_Rectangle.y + getYOffset() / 2;
        m_Right = m_Left + m_Columns * m_BoxSize.width;
        m_Bottom = m_Top + m_Rows * m_BoxSize.height;
    }

    /**
     * Draws construction lines, box lines and the characters onto a Graphics2D. A font colour of
     * null draws no characters.
     */
    public void draw(Graphics2D g2)
    {
        GridRenderContext rc = new GridRenderContext(g2);
        calculate();
        drawConstructionLines(rc);
        drawBoxLines(rc);
        if (m_FontColor == null)
            return;

        if (m_WritingMode == WritingMode.LR_TB)
            renderBoxesLRTB(rc);
        else
        if (m_WritingMode == WritingMode.RL_TB)
            renderBoxesRLTB(rc);
        else
        if (m_WritingMode == WritingMode.TB_RL)
            renderBoxesTBRL(rc);
        else
        if (m_WritingMode == WritingMode.TB_LR)
            renderBoxesTBLR(rc);
    }

    /**
     * Lines of width 1 along every box edge.
     */
    protected void drawConstructionLines(GridRenderContext rc)
    {
        if (m_ConstructionColor == null)
            return;

        Graphics2D g2 = rc.getGraphics();
        g2.setColor(m_ConstructionColor);
        g2.setStroke(new BasicStroke(1));
        for (int iX = m_Left; iX <= m_Right; iX += m_BoxSize.width)
            g2.drawLine(iX, m_Top, iX, m_Bottom);
        for (int iY = m_Top; iY <= m_Bottom; iY += m_BoxSize.height)
            g2.drawLine(m_Left, iY, m_Right, iY);
    }

    /**
     * Lines of width 20: the row edges (without the top edge when only bottom is set, without
     * the bottom edge when only top is set), and the column edges, full height from a box height
     * of 100 percent, otherwise ticks that rise from each row's lower edge.
     */
    protected void drawBoxLines(GridRenderContext rc)
    {
        if (m_BoxColor == null)
            return;

        Graphics2D g2 = rc.getGraphics();
        g2.setColor(m_BoxColor);
        g2.setStroke(new BasicStroke(20));
        if (m_BoxTop || m_BoxBottom)
        {
            int iFrom = m_Top;
            int iTo = m_Bottom;
            if (!m_BoxTop)
                iFrom += m_BoxSize.height;
            else
            if (!m_BoxBottom)
                iTo -= m_BoxSize.height;

            for (int iY = iFrom; iY <= iTo; iY += m_BoxSize.height)
                g2.drawLine(m_Left, iY, m_Right, iY);
        }

        if (m_BoxSides && m_BoxHeight > 0)
        {
            if (m_BoxHeight >= 100)
            {
                for (int iX = m_Left; iX <= m_Right; iX += m_BoxSize.width)
                    g2.drawLine(iX, m_Top, iX, m_Bottom);
            }
            else
            {
                int iHeight = (m_BoxSize.height * m_BoxHeight) / 100;
                for (int iY = m_Top + m_BoxSize.height; iY <= m_Bottom; iY += m_BoxSize.height)
                    for (int iX = m_Left; iX <= m_Right; iX += m_BoxSize.width)
                        g2.drawLine(iX, iY - iHeight, iX, iY);
            }
        }
    }

    protected void renderBoxesLRTB(GridRenderContext rc)
    {
        renderBoxes(rc, false, false);
    }

    protected void renderBoxesRLTB(GridRenderContext rc)
    {
        renderBoxes(rc, false, true);
    }

    protected void renderBoxesTBRL(GridRenderContext rc)
    {
        renderBoxes(rc, true, true);
    }

    protected void renderBoxesTBLR(GridRenderContext rc)
    {
        renderBoxes(rc, true, false);
    }

    /**
     * Walks the text box by box. A line is a row (horizontal) or a column (vertical); a token
     * that does not fit in what is left of a line goes to the next one.
     */
    protected void renderBoxes(GridRenderContext rc, boolean vertical, boolean fromRight)
    {
        int lineCount = vertical ? m_Columns : m_Rows;
        int lineLength = vertical ? m_Rows : m_Columns;
        int advance = vertical ? m_BoxSize.height : m_BoxSize.width;
        int line = 0;
        int pos = 0;
        int i = 0;
        String text = m_String;
        while (i < text.length() && line < lineCount)
        {
            char c = text.charAt(i);
            if (c == '\n')
            {
                line++;
                pos = 0;
                i++;
                continue;
            }
            if (c == '\r')
            {
                i++;
                continue;
            }

            // A token is one character, or in ideograph mode a run of non-ideographic ones.
            int end = i + 1;
            if (m_GridMode == MODE_IDEOGRAPH && !isIdeographic(c))
                while (end < text.length() && text.charAt(end) != '\n' && text.charAt(end) != '\r' &&
                        !isIdeographic(text.charAt(end)))
                    end++;
            String token = text.substring(i, end);
            int boxes = 1;
            if (end - i > 1)
                boxes = Math.max(1, (int)Math.ceil(m_FontMeasurer.getWidth(token) / advance));

            if (pos > 0 && pos + boxes > lineLength)
            {
                line++;
                pos = 0;
                if (line >= lineCount)
                    break;
            }

            // The centre of the boxes from pos to pos + boxes - 1 along the line.
            int along = pos * advance + boxes * advance / 2;
            Point pt;
            double rotation = 0;
            if (vertical)
            {
                int x = fromRight ? m_Right - line * m_BoxSize.width - m_BoxSize.width / 2
                                  : m_Left + line * m_BoxSize.width + m_BoxSize.width / 2;
                pt = new Point(x, m_Top + along);
                if (m_GlyphOrientation == GlyphOrientation.INLINE ||
                        (m_GlyphOrientation != GlyphOrientation.UPRIGHT && !isIdeographic(c)))
                    rotation = NINETY_DEGREES;
            }
            else
            {
                int y = m_Top + line * m_BoxSize.height + m_BoxSize.height / 2;
                pt = new Point(fromRight ? m_Right - along : m_Left + along, y);
            }

            if (!token.trim().isEmpty())
                drawCenteredString(rc, pt, token, rotation);
            pos += boxes;
            i = end;
        }
    }

    /**
     * CJK and other full-width characters are ideographic; half-width forms are not.
     */
    protected static boolean isIdeographic(char c)
    {
        return c >= 0x2E80 && !(c >= 0xFF61 && c <= 0xFFDC);
    }

    /**
     * Draws the text centred on the point, turned by rotation radians clockwise.
     */
    protected void drawCenteredString(GridRenderContext rc, Point ptBox, String text, double rotation)
    {
        Graphics2D g2 = rc.getGraphics();
        Map<TextAttribute, Object> attributes = new HashMap<TextAttribute, Object>();
        if (m_FontUnderline)
            attributes.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);
        if (m_FontStrikethrough)
            attributes.put(TextAttribute.STRIKETHROUGH, TextAttribute.STRIKETHROUGH_ON);
        g2.setFont(m_Font.deriveFont(attributes));
        g2.setColor(m_FontColor);

        float width = m_FontMeasurer.getWidth(text);
        float tickOffset = m_FontMeasurer.getAscent() / 2;
        AffineTransform saved = g2.getTransform();
        g2.translate(ptBox.x, ptBox.y);
        g2.rotate(rotation);
        g2.drawString(text, -width / 2 + m_CharacterOffsetX, tickOffset + m_CharacterOffsetY);
        g2.setTransform(saved);
    }
}
