/*
 * Holds a title and author, set in any order, and writes them as the RTF information group through
 * RTF.text, so backslashes, braces and non-ASCII characters are escaped.
 */
package com.alvator.rtf;

import java.io.IOException;

/**
 * The document information group: title and author. A value not set is left out.
 */
public class InfoGroup extends RTFChunk
{
    private String m_Title;
    private String m_Author;

    public void setTitle(String title)
    {
        m_Title = title;
    }

    public void setAuthor(String author)
    {
        m_Author = author;
    }

    @Override
    public void writeTo(RTF rtf) throws IOException
    {
        rtf.raw("{\\info");
        if (m_Title != null)
        {
            rtf.raw("{\\title ");
            rtf.text(m_Title);
            rtf.raw("}");
        }
        if (m_Author != null)
        {
            rtf.raw("{\\author ");
            rtf.text(m_Author);
            rtf.raw("}");
        }
        // The group is closed even when neither value was set, giving an empty info group.
        rtf.raw("}\n");
    }
}
