package com.alvator.report2.engine;

import com.alvator.report2.RenderException;
import com.alvator.report2.logical.LogicalRenderContext;
import com.alvator.report2.logical.model.Page;
import com.alvator.report2.logical.model.PageSequence;
import com.alvator.report2.physical.docx.DocxGenerator;
import com.alvator.report2.raw.model.Parameter;
import com.alvator.util.FileUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Writes a .docx. The generator holds the pages until the end of the report, when the page count
 * is known, and the document is written to the result then. The enabled parameters of the
 * report's DOCX render details are the generator's properties (e.g. elx.rml.docx.watermark.text).
 */
public class DocxPageListener implements PageListener
{
    public DocxPageListener(Result result)
    {
        m_Result = result;
    }

    public void startReport(PageSource pageSource) throws RenderException
    {
        Map<String, String> properties = new HashMap<String, String>();
        for (Parameter p : pageSource.getRenderDetails().getParameterList())
        {
            if (p.isEnabled())
            {
                properties.put(p.getKey(), p.getValue());
            }
        }
        m_Context = new LogicalRenderContext(null, properties);
        m_Generator = new DocxGenerator(m_Context);
    }

    public void startPageSequence(PageSequence pageSequence) throws RenderException
    {
        m_Generator.startPageSequence(pageSequence);
    }

    public void addPage(Page page) throws RenderException
    {
        m_Generator.renderPage(page);
    }

    public void endPageSequence(PageSequence pageSequence) throws RenderException
    {
        m_Generator.endPageSequence(pageSequence);
    }

    public void endReport(PageSource pageSource) throws RenderException
    {
        OutputStream out = null;
        try
        {
            m_Generator.endReport();
            out = m_Result.getOutputStream();
            m_Generator.writeTo(out);
            out.close();
        }
        catch (IOException exc)
        {
            throw new RenderException("Error writing document: " + exc, exc);
        }
        finally
        {
            // The stream is closed also when the document fails to be written.
            FileUtil.close(out);
            m_Context.dispose();
            m_Context = null;
            m_Generator = null;
            m_Result = null;
        }
    }

    private Result m_Result;
    private LogicalRenderContext m_Context;
    private DocxGenerator m_Generator;
}
