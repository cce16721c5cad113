package com.alvator.rtf;

import java.awt.Color;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The colour table. Entry 0 is the reader's automatic colour; colour n (\\cfn) is the n-th colour
 * added, from 1.
 */
public class ColorTable extends RTFChunk
{
    private List<Integer> m_Colors = new ArrayList<Integer>();

    /**
     * @return the number of the colour; a colour added before keeps its number. Null is the
     *         automatic colour, 0.
     */
    public int addColor(Color color)
    {
        if (color == null)
        {
            return 0;
        }
        Integer rgb = Integer.valueOf(color.getRGB() & 0xFFFFFF);
        int index = m_Colors.indexOf(rgb);
        if (index < 0)
        {
            index = m_Colors.size();
            m_Colors.add(rgb);
        }
        return index + 1;
    }

    @Override
    public void writeTo(RTF rtf) throws IOException
    {
        rtf.raw("{\\colortbl;");
        for (Integer rgb : m_Colors)
        {
            rtf.raw("\\red" + ((rgb >> 16) & 0xFF) + "\\green" + ((rgb >> 8) & 0xFF) + "\\blue" + (rgb & 0xFF) + ";");
        }
        rtf.raw("}\n");
    }
}
