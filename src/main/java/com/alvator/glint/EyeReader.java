package com.alvator.glint;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A Glint drawing read into memory from a stream that starts with its header, ready to be drawn
 * any number of times.
 */
public class EyeReader
{
    private byte[] m_Bytes;
    private int m_Width;
    private int m_Height;

    /**
     * Reads the stream to its end; the header is checked here.
     */
    public EyeReader(InputStream in) throws IOException
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0)
            out.write(buffer, 0, n);
        m_Bytes = out.toByteArray();

        java.awt.Dimension size = GlintInput.readHeader(
                new DataInputStream(new ByteArrayInputStream(m_Bytes)));
        m_Width = size.width;
        m_Height = size.height;
    }

    /**
     * The drawing's width in twips.
     */
    public int getWidth()
    {
        return m_Width;
    }

    public int getHeight()
    {
        return m_Height;
    }

    public void draw(IGlint glint) throws IOException
    {
        GlintInput.read(new ByteArrayInputStream(m_Bytes), true, glint);
    }
}
