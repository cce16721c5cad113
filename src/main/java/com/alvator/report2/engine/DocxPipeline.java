/*
 * Builds .docx output: every source gets the same paged engine, made once per pipeline, and each
 * result gets a new DocxPageListener; dispose drops the engine before the base class cleans up.
 */
package com.alvator.report2.engine;

/**
 * Produces .docx output through DocxPageListener, laying the report out on pages.
 */
public class DocxPipeline extends AbstractPipeline
{
    public DocxPipeline()
    {
        initFeature(DEFAULT_FILE_EXTENSION, ".docx");
        m_LogicalRenderer = new PagedLogicalRendererEngine();
    }

    public LogicalRendererEngine getLogicalRendererEngine(Source source)
    {
        return m_LogicalRenderer;
    }

    public PageListener getPageListener(Result result)
    {
        return new DocxPageListener(result);
    }

    public void dispose()
    {
        m_LogicalRenderer = null;
        super.dispose();
    }

    private LogicalRendererEngine m_LogicalRenderer;
}
