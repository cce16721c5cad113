/*
 * Streams report pages into an Excel file through an XLSGenerator. startReport only keeps the page
 * source. The first startPageSequence reads the render details, opens the result's output stream
 * and builds the generator. Each addPage then renders one page, and endReport closes the generator
 * and then the stream. A report that starts no page sequence never opens the stream.
 */
package com.alvator.report2.engine;

import com.alvator.arch.StringUtil;
import com.alvator.report2.RenderException;
import com.alvator.report2.logical.model.Page;
import com.alvator.report2.logical.model.PageSequence;
import com.alvator.report2.physical.xls.XLSGenerator;
import com.alvator.report2.physical.xls.XLSRenderContext;
import com.alvator.report2.raw.model.RenderDetails;
import com.alvator.util.FileUtil;

import java.io.IOException;
import java.io.OutputStream;

public class XLSPageListener implements PageListener
{
    public XLSPageListener(Result result)
    {
        m_Result = result;
    }

    public void startReport(PageSource pageSource) throws RenderException
    {
        m_PageSource = pageSource;
    }

    public void initParameters()
    {
        // The flag is set first, so only the first page sequence runs this setup and later
        // sequences skip it.
        m_bInit = true;
        RenderDetails renderDetail = m_PageSource.getRenderDetails();
        boolean snap = renderDetail.isSet("Snap");
        String imageResolution = renderDetail.getParameterValue("ImageResolution");
        boolean bForceNumbersAsText = renderDetail.isSet("ForceNumbersAsText");
        // When Multiplier is absent or empty, the generator gets the XLSRenderContext default as
        // its width multiplier.
        Integer widthMultiplier = XLSRenderContext.DEFAULT_MULTIPLIER;
        String multiplier = renderDetail.getParameterValue("Multiplier");
        if (!StringUtil.isEmpty(multiplier))
        {
            widthMultiplier = Integer.valueOf(multiplier);
        }

        try
        {
            m_Out = m_Result.getOutputStream();
            m_Generator = new XLSGenerator(m_PageSource.getLogicalReport(), m_Out, widthMultiplier);
            m_Generator.setSnap(snap);
            m_Generator.setForceNumbersAsText(bForceNumbersAsText);
            try
            {
                // If exception then leave ImageResolution == default
                if (imageResolution != null)
                {
                    int resolution = Integer.parseInt(imageResolution);
                    m_Generator.setImageResolution(resolution);
                }
            }
            catch(NumberFormatException nfe)
            {
                ;
            }
        }
        catch(IOException exc)
        {
            throw new RenderException("Error opening stream: " + exc, exc);
        }
    }

    public void startPageSequence(PageSequence pageSequence) throws RenderException
    {
        if (!m_bInit)
        {
            initParameters();
        }
    }

    public void addPage(Page page) throws RenderException
    {
        try
        {
            // Requires startPageSequence to have run, because that call creates m_Generator.
            m_Generator.renderPage(page);
        }
        catch(IOException exc)
        {
            throw new RenderException("Error writing page: " + exc, exc);
        }
    }

    public void endPageSequence(PageSequence pageSequence) throws RenderException
    {
    }

    public void endReport(PageSource pageSource) throws RenderException
    {
        if (m_bInit)
        {
            try
            {
                // The generator is closed before the stream it writes to.
                m_Generator.close();
                m_Out.close();
            }
            catch (IOException exc)
            {
                throw new RenderException("Error closing stream: " + exc, exc);
            }
            finally
            {
                // The stream is closed also when the generator fails to close.
                FileUtil.close(m_Out);
            }
            m_Generator = null;
            m_Out = null;
        }
        // The result is dropped whether or not output was opened, so this listener serves one
        // report only.
        m_Result = null;
    }

    private PageSource m_PageSource;
    private boolean m_bInit;
    private Result m_Result;
    private XLSGenerator m_Generator;
    private OutputStream m_Out;
}
