/*
 * Configures the Excel output pipeline with an .xls extension. For each source it picks one of
 * four logical renderer engines, and for each result it creates a new XLSPageListener. The engines
 * are built once in the constructor and shared by every call until dispose drops them.
 */
package com.alvator.report2.engine;

import com.alvator.arch.MimeTypes;
import com.alvator.report2.raw.model.RenderDetails;

public class XLSPipeline extends AbstractPipeline
{
    public XLSPipeline()
    {
        initFeature(DEFAULT_FILE_EXTENSION, ".xls");
        m_StreamedLogicalRenderer = new StreamedLogicalRendererEngine();
        m_SectionedLogicalRenderer = new SectionedLogicalRendererEngine();
        m_PagedLogicalRenderer = new PagedLogicalRendererEngine();
        m_TreeLogicalRenderer = new TreeLogicalRendererEngine();
    }

    public LogicalRendererEngine getLogicalRendererEngine(Source source)
    {
        // Paged is the default only when the raw report has no Excel render details. When details
        // exist, each flag counts only if set, checked in the order Paged, Sectioned, Tree. For
        // example, details with Sectioned and Tree set but not Paged give the sectioned engine,
        // and details with none of the three give the streamed one.
        boolean bPaged = true;
        boolean bSectioned = false;
        boolean bTree = false;

        RenderDetails rd = source.getRawReport().getRenderDetails(MimeTypes.EXCEL().value());
        if (rd != null)
            bPaged = rd.isSet("Paged");
        if (bPaged)
            return m_PagedLogicalRenderer;

        if (rd != null)
            bSectioned = rd.isSet("Sectioned");
        if (bSectioned)
            return m_SectionedLogicalRenderer;

        if (rd != null)
            bTree = rd.isSet("Tree");
        if (bTree)
            return m_TreeLogicalRenderer;

        return m_StreamedLogicalRenderer;
    }

    @Override
    public PageListener getPageListener(Result result)
    {
        return new XLSPageListener(result);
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
