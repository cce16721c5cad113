package com.alvator.rtf;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * An RTF section: its page setup and pages, in the order they are added. A page break goes
 * between two pages of the section.
 */
public class RTFSection extends RTFChunk
{
    private List<RTFChunk> m_Chunks = new ArrayList<RTFChunk>();

    public void addChunk(RTFChunk chunk)
    {
        m_Chunks.add(chunk);
    }

    @Override
    public void writeTo(RTF rtf) throws IOException
    {
        rtf.startSection();
        boolean page = false;
        for (RTFChunk chunk : m_Chunks)
        {
            if (chunk instanceof RTFPage)
            {
                if (page)
                {
                    rtf.newPage();
                }
                page = true;
            }
            chunk.writeTo(rtf);
        }
        rtf.endSection();
    }
}
