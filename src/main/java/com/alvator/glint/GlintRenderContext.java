package com.alvator.glint;

import com.alvator.report2.logical.model.Page;
import com.alvator.report2.physical.PhysicalRenderContext;
import com.alvator.report2.physical.PhysicalRenderer;

import java.util.Map;

/**
 * The context in which the element renderers draw one output page of a logical page on an IGlint.
 * A logical page wider than its paper is printed on several output pages side by side; the
 * context knows which one it draws.
 */
public class GlintRenderContext extends PhysicalRenderContext
{
    private int m_HPage;
    private Page m_Page;
    private IGlint m_Glint;

    /**
     * @param renderer the output the page is drawn for (not kept: no renderer here asks for it)
     * @param hPage which output page across the logical page is drawn, from 1
     * @param page the logical page
     * @param glint the surface drawn on
     * @param cache the renderer's cache, or null for a new one
     * @param print true when the page is drawn on paper (not kept: no renderer here reads it)
     */
    public GlintRenderContext(PhysicalRenderer renderer, int hPage, Page page, IGlint glint,
            Map<String, Object> cache, boolean print)
    {
        super(cache);
        m_HPage = hPage;
        m_Page = page;
        m_Glint = glint;
    }

    /**
     * The logical page drawn.
     */
    public Page getPage()
    {
        return m_Page;
    }

    public IGlint getGlint()
    {
        return m_Glint;
    }

    /**
     * The distance in twips from the left of the logical page's printable area to the left of the
     * part drawn on this output page: one printable width for each output page before it.
     */
    public int getHShift()
    {
        int width = m_Page.getPageSetup().getWidth() - m_Page.getPageSetup().getLeft()
                - m_Page.getPageSetup().getRight();
        return (m_HPage - 1) * width;
    }

    public void dispose()
    {
        super.dispose();
        m_Page = null;
        m_Glint = null;
    }
}
