package com.alvator.report2.engine;

import com.alvator.report2.RenderException;
import com.alvator.report2.html.HTMLGenerator;
import com.alvator.report2.html.HTMLNavigator;
import com.alvator.report2.html.HTMLOutputter;
import com.alvator.report2.html.TreeHTMLNavigator;
import com.alvator.report2.logical.model.Page;
import com.alvator.report2.logical.model.PageSequence;
import com.alvator.report2.raw.model.RenderDetails;
import com.alvator.util.FileUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipOutputStream;

/**
 * Writes each page as an HTML page into a zip, with its images; the navigation files follow at the
 * end of the report. The stream and generator are opened on the first page sequence. A report
 * rendered as a tree gets the tree navigation (its first page is the index).
 */
public class HTMLPageListener implements PageListener
{
    public HTMLPageListener(Result result)
    {
        m_Result = result;
    }

    public void startReport(PageSource pageSource) throws RenderException
    {
        m_PageSource = pageSource;
    }

    private void initParameters()
    {
        m_bInit = true;
        RenderDetails renderDetail = m_PageSource.getRenderDetails();
        // The tree engine is the one HTMLPipeline picks for Tree when Paged and Sectioned are unset.
        boolean bTree = renderDetail.isSet("Tree") && !renderDetail.isSet("Paged") && !renderDetail.isSet("Sectioned");
        HTMLNavigator navigator = bTree ? new TreeHTMLNavigator() : new HTMLNavigator();
        try
        {
            m_Out = m_Result.getOutputStream();
            m_Zip = new ZipOutputStream(m_Out);
            m_Generator = new HTMLGenerator(m_PageSource.getLogicalReport(), new HTMLOutputter(false), navigator);
            m_Generator.setEmbeddedPageLinks(renderDetail.isSet("EmbeddedPageLinks"));
            m_Generator.setSVGPassThrough(renderDetail.isSet("SVGPassThrough"));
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
        m_Generator.startPageSequence(pageSequence);
    }

    public void addPage(Page page) throws RenderException
    {
        try
        {
            m_Generator.renderPage(page, m_Zip);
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
                // The page totals are complete before the navigation that lists them is written.
                m_Generator.endReport();
                m_Generator.renderExtras(m_Zip);
                m_Zip.finish();
                m_Out.close();
            }
            catch (IOException exc)
            {
                throw new RenderException("Error closing stream: " + exc, exc);
            }
            finally
            {
                // The stream is closed also when the navigation or the zip fails to be written.
                FileUtil.close(m_Out);
            }
            m_Generator = null;
            m_Zip = null;
            m_Out = null;
        }
        m_Result = null;
    }

    private PageSource m_PageSource;
    private boolean m_bInit;
    private Result m_Result;
    private HTMLGenerator m_Generator;
    private ZipOutputStream m_Zip;
    private OutputStream m_Out;
}
