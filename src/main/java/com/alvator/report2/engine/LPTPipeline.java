package com.alvator.report2.engine;

/**
 * Line-printer pipeline: the report is laid out in pages, and each page becomes a page of plain
 * text lines. Its default file extension is ".txt".
 */
public class LPTPipeline extends AbstractPipeline
{
    public LPTPipeline()
    {
        initFeature(DEFAULT_FILE_EXTENSION, ".txt");
        m_PagedLogicalRenderer = new PagedLogicalRendererEngine();
    }

    public LogicalRendererEngine getLogicalRendererEngine(Source source)
    {
        return m_PagedLogicalRenderer;
    }

    @Override
    public PageListener getPageListener(Result result)
    {
        // A new listener per result, because the listener holds the stream being written.
        return new LPTPageListener(result);
    }

    public void dispose()
    {
        m_PagedLogicalRenderer = null;
        super.dispose();
    }

    private LogicalRendererEngine m_PagedLogicalRenderer;
}
