package com.alvator.rtf;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The font table: font n (\\fn) is the n-th name added, from 0.
 */
public class FontTable extends RTFChunk
{
    private List<String> m_Names = new ArrayList<String>();

    /**
     * @return the number of the font; a name added before keeps its number
     */
    public int addFont(String name)
    {
        int index = m_Names.indexOf(name);
        if (index < 0)
        {
            index = m_Names.size();
            m_Names.add(name);
        }
        return index;
    }

    @Override
    public void writeTo(RTF rtf) throws IOException
    {
        rtf.raw("{\\fonttbl");
        for (int i = 0; i < m_Names.size(); i++)
        {
            rtf.raw("{\\f" + i + "\\fnil ");
            rtf.text(m_Names.get(i));
            rtf.raw(";}");
        }
        rtf.raw("}\n");
    }
}
