package com.alvator.report2.raw.model;

import org.jdom.Document;

/**
 * A chart element combining several charts. Its definition is kept as its CML document, which
 * CMLSAXUtil reads.
 */
public class CompositeChart extends RawElement
{
    public String getTagName()
    {
        return "composite-chart";
    }

    public Document getDocument()
    {
        return m_Document;
    }

    public void setDocument(Document document)
    {
        m_Document = document;
    }

    public CompositeChart deepCopy()
    {
        CompositeChart that = new CompositeChart();
        copyInto(that);
        return that;
    }

    protected void copyInto(CompositeChart that)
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
