package com.alvator.report2.engine;

import com.alvator.arch.StringUtil;
import com.alvator.data2.DataSourceManager;
import com.alvator.report2.RenderContainer;
import com.alvator.report2.RenderException;
import com.alvator.report2.data.DataCacheManager;
import com.alvator.report2.data.IDataCache;
import com.alvator.report2.data.IDataCacheManager;
import com.alvator.report2.logical.LogicalRenderContext;
import com.alvator.report2.logical.RenderStack;
import com.alvator.report2.logical.model.LogicalReport;
import com.alvator.report2.raw.model.ISequenceStep;
import com.alvator.report2.raw.model.PageSetup;
import com.alvator.report2.raw.model.Parameter;
import com.alvator.report2.raw.model.RawReport;
import com.alvator.report2.raw.model.RenderDetails;
import com.alvator.report2.raw.model.Section;
import com.alvator.report2.raw.model.SectionInvocation;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Turns a raw report and its data into a logical report and its pages. The report's sequence
 * steps are rendered in order: each enabled section invocation walks its section over the section's
 * data source (see SectionWalker), and the body parts are laid out on pages, which go to the page
 * listener. The engines differ in how they lay the body parts out on pages and how the pages are
 * numbered.
 */
public abstract class LogicalRendererEngine
{
    /**
     * One render: the pipeline, its source and result, and the listener of the pages.
     */
    public static class Request
    {
        public Request(Pipeline pipeline, Source source, Result result, PageListener pageListener)
        {
            m_Pipeline = pipeline;
            m_Source = source;
            m_Result = result;
            m_PageListener = pageListener;
        }

        public Pipeline getPipeline()
        {
            return m_Pipeline;
        }

        public Source getSource()
        {
            return m_Source;
        }

        public Result getResult()
        {
            return m_Result;
        }

        public PageListener getPageListener()
        {
            return m_PageListener;
        }

        private final Pipeline m_Pipeline;
        private final Source m_Source;
        private final Result m_Result;
        private final PageListener m_PageListener;
    }

    /**
     * Renders the request's source, sending the pages to the request's listener.
     *
     * @return the logical report, with its page sequences (and their pages, unless the engine
     *         streams them) and the number of records rendered
     */
    public LogicalReport process(Request request) throws RenderException
    {
        Source source = request.getSource();
        RawReport raw = source.getRawReport();
        LogicalReport report = newLogicalReport(raw);

        String mimeType = request.getResult().getMimeType().value();
        RenderDetails renderDetails = raw.getRenderDetails(mimeType);
        if (renderDetails == null)
        {
            renderDetails = new RenderDetails();
            renderDetails.setMimeType(mimeType);
            Map<String, RenderDetails> details = new HashMap<String, RenderDetails>(raw.getRenderDetailsMap());
            details.put(mimeType, renderDetails);
            report.setRenderDetailsMap(details);
        }
        PageSource pageSource = new ReportPageSource(report, renderDetails, raw);

        // The render's properties: the report's enabled parameters, overridden by the source's.
        Map<String, String> properties = new HashMap<String, String>();
        for (Iterator<Parameter> it = raw.getParameterIterator(); it.hasNext();)
        {
            Parameter p = it.next();
            if (p.isEnabled())
            {
                properties.put(p.getKey(), p.getValue());
            }
        }
        if (source.getParameters() != null)
        {
            properties.putAll(source.getParameters());
        }

        RenderStack previous = RenderStack.current();
        RenderStack.setCurrent(new RenderStack(raw, properties));
        RenderContainer.register(IDataCacheManager.class, new DataCacheManager());
        if (source.getDataSourceManager() != null)
        {
            RenderContainer.register(DataSourceManager.class, source.getDataSourceManager());
        }
        LogicalRenderContext context = new LogicalRenderContext(null, properties);
        context.setCache(LogicalRenderers.RAW_REPORT, raw);
        try
        {
            Pager pager = new Pager(this, getPageListener(request.getPageListener()), report);
            pager.startReport(pageSource);
            int records = 0;
            for (ISequenceStep step : raw.getSequenceStepList())
            {
                if (!(step instanceof SectionInvocation) || !((SectionInvocation)step).isEnabled())
                {
                    continue;
                }
                SectionInvocation invocation = (SectionInvocation)step;
                // A section of another report renders with that report open (the finally below
                // restores the render's state when the render fails).
                OtherReport other = StringUtil.notEmpty(invocation.getReportName())
                    ? new OtherReport(invocation.getReportName(), context) : null;
                RawReport owner = (other != null) ? other.getReport() : raw;
                Section section = findSection(owner, invocation.getSectionName());
                PageSetup setup = findPageSetup(owner, section);
                SectionWalker walker = new SectionWalker(context, setup.getWidth() - setup.getLeft() - setup.getRight());

                String dsName = StringUtil.notEmpty(invocation.getDataSourceName())
                    ? invocation.getDataSourceName() : section.getDataSource();
                Map<String, String> parameters = new HashMap<String, String>();
                for (Parameter p : invocation.getParameterList())
                {
                    if (p.isEnabled())
                    {
                        parameters.put(p.getKey(), p.getValue());
                    }
                }
                IDataCache cache = StringUtil.isEmpty(dsName) ? null : walker.loadData(dsName, parameters);

                pager.startSection(section, setup, walker, !raw.isKeepPageCount());
                records += walker.walk(section, cache, pager);
                if (other != null)
                {
                    other.close();
                }
            }
            report.setRecordCount(records);
            pager.endReport(pageSource);
        }
        finally
        {
            context.dispose();
            RenderContainer.clear();
            RenderStack.setCurrent(previous);
        }
        return report;
    }

    /**
     * Wraps the listener in the listeners that number the pages (engine/pl).
     */
    protected abstract PageListener getPageListener(PageListener listener);

    /**
     * @return true to cut the body parts into pages of the page setup's size
     */
    protected boolean isPaged()
    {
        return false;
    }

    /**
     * @return true to put each section invocation on a page of its own, named after the section
     */
    protected boolean isPagePerSection()
    {
        return false;
    }

    /**
     * @return true to put each group of the outermost level on a page of its own, named after the
     *         group's value
     */
    protected boolean isPagePerGroup()
    {
        return false;
    }

    /**
     * @return true to put the whole report in one page sequence
     */
    protected boolean isSingleSequence()
    {
        return false;
    }

    /**
     * @return true to keep the pages in the logical report's page sequences
     */
    protected boolean isRetainPages()
    {
        return true;
    }

    private static LogicalReport newLogicalReport(RawReport raw)
    {
        LogicalReport report = new LogicalReport();
        String caption = raw.getDescription();
        if (StringUtil.isEmpty(caption))
        {
            caption = (raw.getFileObject() != null) ? raw.getName() : "Report";
        }
        report.setCaption(caption);
        if (raw.getFileObject() != null)
        {
            report.setName(raw.getName());
        }
        report.setLocale(raw.getLocale());
        report.setRenderDetailsMap(raw.getRenderDetailsMap());
        for (PageSetup setup : raw.getPageSetupList())
        {
            report.addPageSetup(setup);
        }
        for (Parameter p : raw.getParameterList())
        {
            report.addParameter(p);
        }
        return report;
    }

    private static Section findSection(RawReport raw, String name) throws RenderException
    {
        for (Section section : raw.getSectionList())
        {
            if (section.getName() != null && section.getName().equals(name))
            {
                return section;
            }
        }
        throw new RenderException("No section " + name);
    }

    /**
     * The section's page setup (of the report, else of the report calling it), else the report's
     * first.
     */
    private static PageSetup findPageSetup(RawReport raw, Section section) throws RenderException
    {
        PageSetup setup = StringUtil.notEmpty(section.getPageSetup()) ? raw.getResourceProvider().getPageSetup(section.getPageSetup()) : null;
        if ((setup == null) && (raw.getPageSetupCount() > 0))
        {
            setup = raw.getPageSetup(0);
        }
        if (setup == null)
        {
            throw new RenderException("No page setup for section " + section.getName());
        }
        return setup;
    }

    private static class ReportPageSource implements PageSource
    {
        ReportPageSource(LogicalReport report, RenderDetails renderDetails, RawReport raw)
        {
            m_Report = report;
            m_RenderDetails = renderDetails;
            m_Raw = raw;
        }

        public LogicalReport getLogicalReport()
        {
            return m_Report;
        }

        public RenderDetails getRenderDetails()
        {
            return m_RenderDetails;
        }

        public RawReport getRawReport()
        {
            return m_Raw;
        }

        private final LogicalReport m_Report;
        private final RenderDetails m_RenderDetails;
        private final RawReport m_Raw;
    }
}
