/*
 * Writes a report's pages as line-printer text to the result's stream. startReport only keeps the
 * page source; the first startPageSequence builds the renderer from that source's render details
 * and opens the stream, so addPage needs a sequence started before it. Each page goes straight to
 * the stream as it arrives, and endReport closes the stream and drops the renderer, stream and
 * result.
 */
package com.alvator.report2.engine;

import com.alvator.report2.RenderException;
import com.alvator.report2.logical.model.Page;
import com.alvator.report2.logical.model.PageSequence;
import com.alvator.report2.physical.lpt.LPTRenderer;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes every page of the report as line-printer text, each ended by a form feed. The output
 * stream and renderer are opened on the first page sequence, with the report's render details
 * (CharacterWidth, CharacterHeight).
 */
public class LPTPageListener implements PageListener
{
    public LPTPageListener(Result result)
    {
        m_Result = result;
    }

    public void startReport(PageSource pageSource) throws RenderException
    {
        m_PageSource = pageSource;
    }

    public void startPageSequence(PageSequence pageSequence) throws RenderException
    {
        // The renderer also marks that setup is done, so later page sequences reuse the same
        // renderer and stream instead of opening another.
        if (m_Renderer == null)
        {
            m_Renderer = new LPTRenderer(m_PageSource.getRenderDetails());
            try
            {
                m_Out = m_Result.getOutputStream();
            }
            catch(IOException exc)
            {
                throw new RenderException("Error opening stream: " + exc, exc);
            }
        }
    }

    public void addPage(Page page) throws RenderException
    {
        try
        {
            m_Renderer.renderPage(page, m_Out);
        }
        catch(IOException exc)
        {
            throw new RenderException("Error writing page: " + exc, exc);
        }
    }

    /**
     * Pages need no closing per sequence; the stream stays open until endReport.
     */
    public void endPageSequence(PageSequence pageSequence) throws RenderException
    {
    }

    public void endReport(PageSource pageSource) throws RenderException
    {
        // When no page sequence was started nothing was opened, so there is nothing to close.
        if (m_Renderer != null)
        {
            try
            {
                m_Out.close();
            }
            catch (IOException exc)
            {
                throw new RenderException("Error closing stream: " + exc, exc);
            }
            m_Renderer = null;
            m_Out = null;
        }
        m_Result = null;
    }

    private PageSource m_PageSource;
    private Result m_Result;
    private LPTRenderer m_Renderer;
    private OutputStream m_Out;
}
