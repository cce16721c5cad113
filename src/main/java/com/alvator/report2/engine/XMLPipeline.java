package com.alvator.report2.engine;

/**
 * XML pipeline: the report's page structure as an XML document, plain or through an XSLT, as the
 * render details set it (see XMLPageListener). Its default file extension is ".xml".
 */
public class XMLPipeline extends AbstractPipeline
{
    public XMLPipeline()
    {
        initFeature(DEFAULT_FILE_EXTENSION, ".xml");
        m_PagedLogicalRenderer = new PagedLogicalRendererEngine();
    }

    public LogicalRendererEngine getLogicalRendererEngine(Source source)
    {
        return m_PagedLogicalRenderer;
    }

    @Override
    public PageListener getPageListener(Result result)
    {
        // A new listener per result, because the listener holds the document being built.
        return new XMLPageListener(result);
    }

    public void dispose()
    {
        m_PagedLogicalRenderer = null;
        super.dispose();
    }

    private LogicalRendererEngine m_PagedLogicalRenderer;
}
