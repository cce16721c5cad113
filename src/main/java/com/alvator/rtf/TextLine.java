package com.alvator.rtf;

import java.io.IOException;

/**
 * One line of text in a borderless text box placed on the page, aligned within its width. The
 * font and colour are numbers in the document's font and colour tables.
 */
public class TextLine extends RTFChunk
{
    private int m_X;
    private int m_Y;
    private int m_Width;
    private String m_Alignment;
    private String m_Line;
    private boolean m_Underline;
    private boolean m_Strikethrough;
    private String m_URL;
    private int m_FontId;
    private int m_FontStyle;
    private int m_FontSize;
    private int m_FontColor;
    private int m_Rotation;

    public void setBounds(int x, int y, int width)
    {
        m_X = x;
        m_Y = y;
        m_Width = width;
    }

    /**
     * @param alignment "Left", "Center", "Right" or "Justify"; anything else is Left
     */
    public void setAlignment(String alignment)
    {
        m_Alignment = alignment;
    }

    public void setLine(String line)
    {
        m_Line = line;
    }

    public void setUnderline(boolean underline)
    {
        m_Underline = underline;
    }

    public void setStrikethrough(boolean strikethrough)
    {
        m_Strikethrough = strikethrough;
    }

    /**
     * @param url a link target for the text, or null
     */
    public void setURL(String url)
    {
        m_URL = url;
    }

    /**
     * @param style java.awt.Font BOLD and ITALIC bits
     * @param size in twips
     */
    public void setFont(int fontId, int style, int size)
    {
        m_FontId = fontId;
        m_FontStyle = style;
        m_FontSize = size;
    }

    public void setFontColor(int colorId)
    {
        m_FontColor = colorId;
    }

    /**
     * @param degrees anticlockwise, about the box's centre
     */
    public void setRotation(int degrees)
    {
        m_Rotation = degrees;
    }

    /**
     * The box is one line high: the font size and a fifth for the line gap.
     */
    public int getHeight()
    {
        return m_FontSize * 6 / 5;
    }

    @Override
    public void writeTo(RTF rtf) throws IOException
    {
        rtf.startShape(202, m_X, m_Y, m_X + m_Width, m_Y + getHeight());
        rtf.shapeProperty("fFilled", "0");
        rtf.shapeProperty("fLine", "0");
        rtf.shapeProperty("dxTextLeft", "0");
        rtf.shapeProperty("dyTextTop", "0");
        rtf.shapeProperty("dxTextRight", "0");
        rtf.shapeProperty("dyTextBottom", "0");
        if (m_Rotation != 0)
        {
            // Shape rotation is clockwise, in 1/65536 degree.
            rtf.shapeProperty("rotation", Integer.toString(-m_Rotation * 65536));
        }
        rtf.raw("{\\shptxt \\pard\\plain" + alignment() + "\\f" + m_FontId + "\\fs" + (m_FontSize / 10)
                + "\\cf" + m_FontColor
                + ((m_FontStyle & java.awt.Font.BOLD) != 0 ? "\\b" : "")
                + ((m_FontStyle & java.awt.Font.ITALIC) != 0 ? "\\i" : "")
                + (m_Underline ? "\\ul" : "")
                + (m_Strikethrough ? "\\strike" : "") + " ");
        if (m_URL != null && m_URL.length() > 0)
        {
            rtf.raw("{\\field{\\*\\fldinst HYPERLINK \"");
            rtf.text(m_URL.replace("\"", "%22"));
            rtf.raw("\"}{\\fldrslt ");
            rtf.text(m_Line);
            rtf.raw("}}");
        }
        else
        {
            rtf.text(m_Line);
        }
        rtf.raw("\\par}");
        rtf.endShape();
    }

    private String alignment()
    {
        if ("Center".equals(m_Alignment))
        {
            return "\\qc";
        }
        if ("Right".equals(m_Alignment))
        {
            return "\\qr";
        }
        if ("Justify".equals(m_Alignment))
        {
            return "\\qj";
        }
        return "\\ql";
    }
}
