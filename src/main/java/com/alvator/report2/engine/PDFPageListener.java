/*
 * Implements the page listener as one PDF document. startReport keeps the page source, whose
 * render details the first startPageSequence reads for the image resolution, so startReport must
 * come first. addPage hands each page to the generator, and endReport finishes the document and
 * releases the generator, stream and result.
 */
package com.alvator.report2.engine;

import com.alvator.report2.RenderException;
import com.alvator.report2.logical.model.Page;
import com.alvator.report2.logical.model.PageSequence;
import com.alvator.report2.physical.pdf.PDFGenerator;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes every page of the report into one PDF document. The output stream and generator are
 * opened on the first page sequence.
 */
public class PDFPageListener implements PageListener
{
    public PDFPageListener(Result result)
    {
        m_Result = result;
    }

    public void startReport(PageSource pageSource) throws RenderException
    {
        m_PageSource = pageSource;
    }

    public void startPageSequence(PageSequence pageSequence) throws RenderException
    {
        // Later page sequences find the generator already set and add their pages to the same
        // document.
        if (m_Generator == null)
        {
            try
            {
                m_Out = m_Result.getOutputStream();
            }
            catch(IOException exc)
            {
                throw new RenderException("Error opening stream: " + exc, exc);
            }
            m_Generator = new PDFGenerator(m_Out);
            // A missing or non-numeric ImageResolution keeps the generator's default.
            String imageResolution = m_PageSource.getRenderDetails().getParameterValue("ImageResolution");
            try
            {
                if (imageResolution != null)
                {
                    // For example "150" sets the resolution to 150; "high" throws
                    // NumberFormatException, which the empty catch below swallows.
                    m_Generator.setImageResolution(Integer.parseInt(imageResolution));
                }
            }
            catch(NumberFormatException nfe)
            {
                ;
            }
        }
    }

    public void addPage(Page page) throws RenderException
    {
        try
        {
            // Relies on startPageSequence having run first, since the generator is null until
            // then.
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
        // A report with no page sequence never made a generator, so there is nothing to finish or
        // close.
        if (m_Generator != null)
        {
            // The document is finished before the stream it writes to is closed.
            m_Generator.close();
            try
            {
                m_Out.close();
            }
            catch (IOException exc)
            {
                throw new RenderException("Error closing stream: " + exc, exc);
            }
            m_Generator = null;
            m_Out = null;
        }
        m_Result = null;
    }

    private PageSource m_PageSource;
    private Result m_Result;
    private PDFGenerator m_Generator;
    private OutputStream m_Out;
}
