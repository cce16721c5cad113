package com.alvator.rtf;

import com.alvator.graphics.BorderStyle;

import java.awt.Color;
import java.io.IOException;
import java.io.Writer;
import java.util.List;

/**
 * Writes an RTF 1.x document to a writer. The constructor opens the document group; chunks are
 * written in the order they are given, and close() ends the group. Shapes written through it are
 * placed relative to the page, in twips.
 */
public class RTF
{
    private Writer m_Writer;
    private boolean m_InSection;
    private boolean m_SectionOpen;
    private int m_ShapeCount;

    public RTF(Writer writer) throws IOException
    {
        m_Writer = writer;
        m_Writer.write("{\\rtf1\\ansi\\ansicpg1252\\deff0\\uc1\n");
    }

    public void write(List<? extends RTFChunk> chunks) throws IOException
    {
        for (RTFChunk chunk : chunks)
        {
            chunk.writeTo(this);
        }
    }

    public void write(RTFChunk chunk) throws IOException
    {
        chunk.writeTo(this);
    }

    /**
     * Breaks the page. Right after a section this is a section break, which starts the next
     * section on a new page.
     */
    public void newPage() throws IOException
    {
        if (m_SectionOpen)
        {
            m_Writer.write("\\sect\n");
            m_SectionOpen = false;
        }
        else
        {
            m_Writer.write("\\page\n");
        }
    }

    /**
     * Ends the document and flushes the writer, leaving it open.
     */
    public void finish() throws IOException
    {
        m_Writer.write("}\n");
        m_Writer.flush();
    }

    /**
     * Ends the document and closes the writer.
     */
    public void close() throws IOException
    {
        finish();
        m_Writer.close();
    }

    /**
     * Writes RTF as it is: control words, groups and text already escaped.
     */
    public void raw(String rtf) throws IOException
    {
        m_Writer.write(rtf);
    }

    /**
     * Writes plain text, escaping what RTF reserves: backslash and braces as control symbols,
     * characters above 127 as \\u with '?' for readers without Unicode, tabs and line ends as
     * \\tab and \\line.
     */
    public void text(String text) throws IOException
    {
        if (text == null)
        {
            return;
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++)
        {
            char c = text.charAt(i);
            if (c == '\\' || c == '{' || c == '}')
            {
                sb.append('\\').append(c);
            }
            else if (c == '\t')
            {
                sb.append("\\tab ");
            }
            else if (c == '\n')
            {
                sb.append("\\line ");
            }
            else if (c == '\r')
            {
                // A CR LF pair gives one line end, from the LF.
            }
            else if (c > 127)
            {
                sb.append("\\u").append((int)(short)c).append('?');
            }
            else
            {
                sb.append(c);
            }
        }
        m_Writer.write(sb.toString());
    }

    /**
     * Page setup written inside a section is that section's; before any section it is the
     * document's.
     */
    public boolean isInSection()
    {
        return m_InSection;
    }

    void startSection() throws IOException
    {
        m_InSection = true;
        m_Writer.write("\\sectd\\sbkpage\n");
    }

    void endSection()
    {
        m_InSection = false;
        m_SectionOpen = true;
    }

    /**
     * Opens a drawing shape of the Escher type placed on the page at the given box, in front of
     * the text and not wrapped by it. Its properties follow through shapeProperty(); endShape()
     * closes it.
     */
    public void startShape(int shapeType, int left, int top, int right, int bottom) throws IOException
    {
        m_ShapeCount++;
        m_Writer.write("{\\shp{\\*\\shpinst\\shpleft" + left + "\\shptop" + top + "\\shpright" + right
                + "\\shpbottom" + bottom + "\\shpfhdr0\\shpbxpage\\shpbxignore\\shpbypage\\shpbyignore"
                + "\\shpwr3\\shpwrk0\\shpfblwtxt0\\shpz" + m_ShapeCount + "\\shplid" + (1024 + m_ShapeCount) + "\n");
        shapeProperty("shapeType", Integer.toString(shapeType));
    }

    public void shapeProperty(String name, String value) throws IOException
    {
        m_Writer.write("{\\sp{\\sn " + name + "}{\\sv " + value + "}}");
    }

    public void endShape() throws IOException
    {
        m_Writer.write("}}\n");
    }

    /**
     * A colour as shape properties take it: red in the low byte, then green, then blue.
     */
    public static String shapeColor(Color color)
    {
        return Integer.toString(color.getRed() | (color.getGreen() << 8) | (color.getBlue() << 16));
    }

    /**
     * The Escher line dashing of a BorderStyle name: Dashed, Dotted, DotDash and DotDotDash have
     * their own; every other style draws solid.
     */
    public static int lineDashing(String style)
    {
        if (BorderStyle.DASHED.NAME.equals(style))
        {
            return 1;
        }
        if (BorderStyle.DOTTED.NAME.equals(style))
        {
            return 2;
        }
        if (BorderStyle.DOTDASH.NAME.equals(style))
        {
            return 3;
        }
        if (BorderStyle.DOTDOTDASH.NAME.equals(style))
        {
            return 4;
        }
        return 0;
    }
}
