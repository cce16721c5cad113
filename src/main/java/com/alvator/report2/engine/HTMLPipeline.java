package com.alvator.report2.engine;

import com.alvator.arch.MimeTypes;
import com.alvator.report2.raw.model.RenderDetails;

/**
 * HTML pipeline: a zip of one HTML page per page, with its images and navigation. Its default file
 * extension is ".zip".
 */
public class HTMLPipeline extends AbstractPipeline
{
    public HTMLPipeline()
    {
        initFeature(DEFAULT_FILE_EXTENSION, ".zip");
        m_StreamedLogicalRenderer = new StreamedLogicalRendererEngine();
        m_SectionedLogicalRenderer = new SectionedLogicalRendererEngine();
        m_PagedLogicalRenderer = new PagedLogicalRendererEngine();
        m_TreeLogicalRenderer = new TreeLogicalRendererEngine();
    }

    public LogicalRendererEngine getLogicalRendererEngine(Source source)
    {
        // As for Excel: paged without HTML render details, else Paged, Sectioned, Tree, streamed.
        RenderDetails rd = source.getRawReport().getRenderDetails(MimeTypes.HTML().value());
        if (rd == null || rd.isSet("Paged"))
            return m_PagedLogicalRenderer;
        if (rd.isSet("Sectioned"))
            return m_SectionedLogicalRenderer;
        if (rd.isSet("Tree"))
            return m_TreeLogicalRenderer;
        return m_StreamedLogicalRenderer;
    }

    @Override
    public PageListener getPageListener(Result result)
    {
        return new HTMLPageListener(result);
    }

    public void dispose()
    {
        m_StreamedLogicalRenderer = null;
        m_SectionedLogicalRenderer = null;
        m_PagedLogicalRenderer = null;
        m_TreeLogicalRenderer = null;
        super.dispose();
    }

    private LogicalRendererEngine m_StreamedLogicalRenderer;
    private LogicalRendererEngine m_SectionedLogicalRenderer;
    private LogicalRendererEngine m_PagedLogicalRenderer;
    private LogicalRendererEngine m_TreeLogicalRenderer;
}
