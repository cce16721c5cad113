package com.alvator.report2.raw.model;

import org.jdom.Document;

/**
 * A chart element. The chart's definition is kept as its CML document, which CMLSAXUtil writes
 * and reads.
 */
public class Chart extends RawElement
{
    public String getTagName()
    {
        return "chart";
    }

    public Document getDocument()
    {
        return m_Document;
    }

    public void setDocument(Document document)
    {
        m_Document = document;
    }

    public Chart deepCopy()
    {
        Chart that = new Chart();
        copyInto(that);
        return that;
    }

    protected void copyInto(Chart that)
    {
        super.copyInto(that);
        if (m_Document != null)
        {
            that.m_Document = (Document)m_Document.clone();
        }
    }

    protected Document m_Document;
}

/** eof **/
