package com.alvator.report2.engine;

import com.alvator.arch.Elixir;
import com.alvator.report2.RenderException;
import com.alvator.report2.logical.LogicalRenderContext;
import com.alvator.report2.logical.RenderStack;
import com.alvator.report2.raw.RMLUtil;
import com.alvator.report2.raw.model.RawReport;
import com.alvator.v2.repository.FileObject;
import com.alvator.v2.repository.Repository;

import org.jdom.JDOMException;

import java.io.IOException;

/**
 * Another report whose sections a sub-report or a section invocation renders: it is read from the
 * repository, and its sections, page setups, styles and data sources are looked up in it first,
 * then in the calling report. While it is open, it is the render's report, on a render stack of
 * its own; close gives the render back its report and render stack.
 */
public class OtherReport
{
    /**
     * Reads the report and opens it in the render.
     *
     * @param name    the report's repository path, plain or with the "repository:" prefix
     * @param context the render's context, whose report is the calling report
     */
    public OtherReport(String name, LogicalRenderContext context) throws RenderException
    {
        // Resolved as RMLValidator resolves the name of another report.
        String path = name.startsWith("repository:") ? name.substring(11) : name;
        FileObject fo = Elixir.get(Repository.class).getFileJ(path);
        if (fo == null)
        {
            throw new RenderException("No report " + name);
        }
        try
        {
            m_Report = RMLUtil.readRML(fo, false);
        }
        catch (IOException | JDOMException e)
        {
            throw new RenderException("Can't read report " + name + ": " + e, e);
        }
        m_Context = context;
        m_Caller = (RawReport)context.getCache(LogicalRenderers.RAW_REPORT);
        m_Report.setResourceProvider(new ResourceProviderStack(m_Report, m_Caller.getResourceProvider()));
        // Cached only now, so that the styles resolve through both reports.
        if (m_Report.isCacheAllProperties())
        {
            m_Report.cacheAllProperties();
        }

        m_Stack = RenderStack.current();
        RenderStack stack = new RenderStack(m_Report.getResourceProvider(), m_Stack.getProperties());
        if (m_Stack.getContext() != null)
        {
            // A section without data of its own renders at the caller's record.
            stack.push(m_Stack.getContext());
        }
        RenderStack.setCurrent(stack);
        context.setCache(LogicalRenderers.RAW_REPORT, m_Report);
    }

    public RawReport getReport()
    {
        return m_Report;
    }

    /**
     * Gives the render back the calling report and its render stack.
     */
    public void close()
    {
        m_Context.setCache(LogicalRenderers.RAW_REPORT, m_Caller);
        RenderStack.setCurrent(m_Stack);
    }

    private final RawReport m_Report;
    private final LogicalRenderContext m_Context;
    private final RawReport m_Caller;
    private final RenderStack m_Stack;
}
