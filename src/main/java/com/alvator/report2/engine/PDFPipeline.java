package com.alvator.report2.engine;

/**
 * PDF pipeline: the report is laid out in pages, and each page becomes a PDF page. Its default
 * file extension is ".pdf".
 */
public class PDFPipeline extends AbstractPipeline
{
    public PDFPipeline()
    {
        initFeature(DEFAULT_FILE_EXTENSION, ".pdf");
        m_PagedLogicalRenderer = new PagedLogicalRendererEngine();
    }

    public LogicalRendererEngine getLogicalRendererEngine(Source source)
    {
        return m_PagedLogicalRenderer;
    }

    @Override
    public PageListener getPageListener(Result result)
    {
        // A new listener per result, because the listener holds the document being written.
        return new PDFPageListener(result);
    }

    public void dispose()
    {
        m_PagedLogicalRenderer = null;
        super.dispose();
    }

    private LogicalRendererEngine m_PagedLogicalRenderer;
}
