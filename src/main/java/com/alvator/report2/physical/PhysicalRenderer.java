package com.alvator.report2.physical;

import com.alvator.arch.ElxLoggerJ;
import com.alvator.report2.RenderException;
import com.alvator.report2.engine.PageSource;
import com.alvator.report2.logical.model.Page;

import java.util.HashMap;
import java.util.Map;

/**
 * The base of an output that renders logical pages: it holds the factory of the element renderers,
 * a cache shared by the render contexts of its pages and the source of the pages.
 */
public abstract class PhysicalRenderer implements PhysicalConstants
{
    protected ElxLoggerJ m_Log = ElxLoggerJ.getLogger(getClass());
    protected IPhysicalRendererFactory m_PhysicalRendererFactory;
    protected Map<String, Object> m_Cache = new HashMap<String, Object>();
    protected PageSource m_PageSource;

    /**
     * @param factory the renderers of the elements, or null for an output that renders them itself
     */
    protected PhysicalRenderer(IPhysicalRendererFactory factory)
    {
        m_PhysicalRendererFactory = factory;
    }

    /**
     * Starts a report from the given source of pages.
     */
    public void startReport(PageSource pageSource) throws RenderException
    {
        m_PageSource = pageSource;
    }

    /**
     * Renders a page. An output that takes its pages another way does not override this, and
     * refuses pages given here.
     */
    public void addPage(Page page)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not take pages through addPage");
    }
}
