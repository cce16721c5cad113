package com.alvator.report2.engine;

import com.alvator.arch.StringUtil;
import com.alvator.glint.ColorManager;
import com.alvator.glint.GlintRenderContext;
import com.alvator.glint.IGlint;
import com.alvator.glint.g2d.GlintGraphics2D;
import com.alvator.report2.RenderException;
import com.alvator.report2.logical.model.Body;
import com.alvator.report2.logical.model.BodyPart;
import com.alvator.report2.logical.model.Column;
import com.alvator.report2.logical.model.Columns;
import com.alvator.report2.logical.model.IBody;
import com.alvator.report2.logical.model.LogicalElement;
import com.alvator.report2.logical.model.LogicalElementHolder;
import com.alvator.report2.logical.model.Page;
import com.alvator.report2.logical.model.PageFooter;
import com.alvator.report2.logical.model.PageHeader;
import com.alvator.report2.physical.PhysicalRenderer;
import com.alvator.report2.physical.glint.GlintFactory;
import com.alvator.report2.physical.renderer.IPhysicalRenderer;
import com.alvator.report2.raw.model.PageSetup;

import java.awt.Graphics2D;

/**
 * Draws logical pages the way they look on paper, on a Graphics2D measured in points from the
 * page's top left corner: the elements are drawn by the Glint renderers onto a GlintGraphics2D
 * over the graphics.
 */
public class EyeRenderer extends PhysicalRenderer
{
    private final boolean m_Print;

    /**
     * @param print true when the pages are drawn on paper, which is white already; on screen each
     *            page is first filled white
     */
    public EyeRenderer(boolean print)
    {
        super(new GlintFactory());
        m_Print = print;
    }

    /**
     * Draws the watermark, the header at the top margin, the body beneath it and the footer
     * ending on the bottom margin.
     */
    public void renderPage(Graphics2D g2, Page page)
    {
        if (!m_Print)
        {
            g2.setColor(java.awt.Color.WHITE);
            g2.fill(new java.awt.geom.Rectangle2D.Double(0, 0, page.getPageSetup().getWidth() / 20.,
                page.getPageSetup().getHeight() / 20.));
        }
        IGlint glint = new GlintGraphics2D(g2);
        GlintRenderContext context = new GlintRenderContext(this, 1, page, glint, m_Cache, m_Print);
        renderPage(context, glint, page);
    }

    private void renderPage(GlintRenderContext context, IGlint glint, Page page)
    {
        PageSetup pageSetup = page.getPageSetup();
        int left = pageSetup.getLeft();
        int top = pageSetup.getTop();

        Page watermark = page.getWatermark();
        if (watermark != null)
        {
            renderPage(context, glint, watermark);
        }

        glint.offsetOrigin(left, top);
        int headerHeight = 0;
        PageHeader pageHeader = page.getPageHeader();
        if (pageHeader != null)
        {
            renderElements(context, pageHeader);
            headerHeight = pageHeader.getHeight();
        }

        Body body = page.getBody();
        if (body != null)
        {
            glint.offsetOrigin(0, headerHeight);
            renderBody(context, glint, body);
            glint.offsetOrigin(0, -headerHeight);
        }

        PageFooter pageFooter = page.getPageFooter();
        if (pageFooter != null)
        {
            int dy = pageSetup.getHeight() - top - pageSetup.getBottom() - pageFooter.getHeight();
            glint.offsetOrigin(0, dy);
            renderElements(context, pageFooter);
            glint.offsetOrigin(0, -dy);
        }
        glint.offsetOrigin(-left, -top);
    }

    /**
     * Stacks the body parts downward by their height plus space after; the columns of a Columns
     * part sit side by side, and the part takes the height of the tallest.
     *
     * @return the height taken
     */
    private int renderBody(GlintRenderContext context, IGlint glint, IBody body)
    {
        int y = 0;
        for (BodyPart bodyPart : body.getBodyPartList())
        {
            if (bodyPart instanceof Columns)
            {
                Columns columns = (Columns)bodyPart;
                int x = 0;
                int maxHeight = 0;
                for (int i = 0; i < columns.getColumnCount(); i++)
                {
                    Column column = columns.getColumn(i);
                    glint.offsetOrigin(x, y);
                    maxHeight = Math.max(maxHeight, renderBody(context, glint, column));
                    glint.offsetOrigin(-x, -y);
                    x += column.getWidth() + column.getSpaceAfter();
                }
                y += maxHeight;
            }
            else
            {
                glint.offsetOrigin(0, y);
                renderElements(context, bodyPart);
                glint.offsetOrigin(0, -y);
                y += bodyPart.getHeight() + bodyPart.getSpaceAfter();
            }
        }
        return y;
    }

    /**
     * Fills the chunk's background, then draws its elements over it. A failing element is logged
     * and the rest are still drawn.
     */
    private void renderElements(GlintRenderContext context, LogicalElementHolder chunk)
    {
        IGlint glint = context.getGlint();
        String rgb = chunk.getBackgroundColor();
        if (StringUtil.notEmpty(rgb))
        {
            glint.drawRect(new IGlint.PenId(0), glint.defineColor(ColorManager.lookup(rgb)), 0, 0,
                chunk.getWidth(), chunk.getHeight());
        }
        for (LogicalElement element : chunk.getLogicalElementList())
        {
            IPhysicalRenderer renderer = m_PhysicalRendererFactory.getRenderer(element.getTagName());
            if (renderer != null)
            {
                try
                {
                    renderer.render(context, element);
                }
                catch (RenderException e)
                {
                    m_Log.error(e.toString());
                }
            }
        }
    }
}
