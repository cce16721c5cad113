package com.alvator.rtf;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The content of one page: its chunks are placed on the page and anchored in one paragraph.
 */
public class RTFPage extends RTFChunk
{
    private List<RTFChunk> m_Chunks = new ArrayList<RTFChunk>();

    public void addChunk(RTFChunk chunk)
    {
        m_Chunks.add(chunk);
    }

    @Override
    public void writeTo(RTF rtf) throws IOException
    {
        rtf.raw("\\pard\\plain\n");
        for (RTFChunk chunk : m_Chunks)
        {
            chunk.writeTo(rtf);
        }
        rtf.raw("\\par\n");
    }
}
