package com.alvator.report2.engine;

import com.alvator.arch.StringUtil;
import com.alvator.report2.RenderException;
import com.alvator.report2.data.IDataCache;
import com.alvator.report2.logical.LogicalRenderContext;
import com.alvator.report2.logical.RenderUtil;
import com.alvator.report2.logical.model.BodyPart;
import com.alvator.report2.logical.model.ILogicalElementHolder;
import com.alvator.report2.logical.model.LogicalElement;
import com.alvator.report2.logical.model.Rectangle;
import com.alvator.report2.raw.model.RawModelElement;
import com.alvator.report2.raw.model.RawReport;
import com.alvator.report2.raw.model.Section;
import com.alvator.report2.raw.model.SubReport;

import java.util.ArrayList;
import java.util.List;

/**
 * Renders a sub-report: a rectangle holding a section of the report, or of the other report it
 * names (see OtherReport), walked over its data source (the sub-report's, else the section's), its
 * body parts stacked one below the other. A growable sub-report gets as tall as they are, else they
 * are clipped to it.
 */
public class SubReportRenderer implements ILogicalRenderer
{
    public LogicalElement render(RawModelElement raw, LogicalRenderContext context, int left, int top) throws RenderException
    {
        SubReport sub = (SubReport)raw;
        OtherReport other = StringUtil.notEmpty(sub.getReportName()) ? new OtherReport(sub.getReportName(), context) : null;
        try
        {
            return render(sub, context, left, top);
        }
        finally
        {
            if (other != null)
            {
                other.close();
            }
        }
    }

    /**
     * Renders the sub-report's section of the render's report.
     */
    private LogicalElement render(SubReport sub, LogicalRenderContext context, int left, int top) throws RenderException
    {
        RawReport report = (RawReport)context.getCache(LogicalRenderers.RAW_REPORT);
        Section section = null;
        for (Section s : report.getSectionList())
        {
            if (s.getName() != null && s.getName().equals(sub.getSectionName()))
            {
                section = s;
            }
        }
        if (section == null)
        {
            throw new RenderException("No section " + sub.getSectionName() + " for sub-report " + sub.getName());
        }

        final Rectangle r = LogicalRenderers.newRectangle(sub, left, top);
        final int x = r.getLeft() + RenderUtil.getBorderLeft(r) + r.getPaddingLeft();
        final int[] y = { r.getTop() + RenderUtil.getBorderTop(r) + r.getPaddingTop() };
        final List<LogicalElement> elements = new ArrayList<LogicalElement>();

        SectionWalker walker = new SectionWalker(context, sub.getWidth());
        String dsName = StringUtil.notEmpty(sub.getDataSourceName()) ? sub.getDataSourceName() : section.getDataSource();
        IDataCache cache = StringUtil.isEmpty(dsName) ? null : walker.loadData(dsName, null);
        walker.walk(section, cache, new SectionWalker.Sink()
        {
            public void startGroup(int level, String key)
            {
                // The groups of a sub-report stay in its rectangle: a group start changes nothing.
            }

            public void addBodyPart(BodyPart part)
            {
                for (LogicalElement element : part.getLogicalElementList())
                {
                    move(element, x, y[0]);
                    elements.add(element);
                }
                y[0] += part.getHeight() + part.getSpaceAfter();
            }

            public void endSection()
            {
                r.addAllLogicalElements(elements);
            }
        });
        RenderUtil.growShrinkRectangle(r);
        return r;
    }

    /**
     * Moves an element and everything it holds.
     */
    private static void move(LogicalElement element, int dx, int dy)
    {
        element.setLeft(element.getLeft() + dx);
        element.setTop(element.getTop() + dy);
        if (element instanceof ILogicalElementHolder)
        {
            for (LogicalElement child : ((ILogicalElementHolder)element).getLogicalElementList())
            {
                move(child, dx, dy);
            }
        }
    }
}
