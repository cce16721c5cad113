package com.alvator.rtf;

import java.io.IOException;

/**
 * Paper size, orientation and margins in twips. Written in a section it sets that section's
 * pages; written before any section it sets the document's.
 */
public class RTFPageSetup extends RTFChunk
{
    private int m_Width;
    private int m_Height;
    private boolean m_Landscape;
    private int m_Left;
    private int m_Top;
    private int m_Right;
    private int m_Bottom;

    /**
     * @param orientation "Portrait" or "Landscape"; the width and height are the page's as it lies
     */
    public void setPaper(int width, int height, String orientation)
    {
        m_Width = width;
        m_Height = height;
        m_Landscape = "Landscape".equals(orientation);
    }

    public void setMargins(int left, int top, int right, int bottom)
    {
        m_Left = left;
        m_Top = top;
        m_Right = right;
        m_Bottom = bottom;
    }

    @Override
    public void writeTo(RTF rtf) throws IOException
    {
        if (rtf.isInSection())
        {
            rtf.raw("\\pgwsxn" + m_Width + "\\pghsxn" + m_Height
                    + "\\marglsxn" + m_Left + "\\margtsxn" + m_Top
                    + "\\margrsxn" + m_Right + "\\margbsxn" + m_Bottom
                    + (m_Landscape ? "\\lndscpsxn" : "") + "\n");
        }
        else
        {
            rtf.raw("\\paperw" + m_Width + "\\paperh" + m_Height
                    + "\\margl" + m_Left + "\\margt" + m_Top
                    + "\\margr" + m_Right + "\\margb" + m_Bottom
                    + (m_Landscape ? "\\landscape" : "") + "\n");
        }
    }
}
