package com.alvator.report2.physical.glint;

import com.alvator.arch.StringUtil;
import com.alvator.glint.ColorManager;
import com.alvator.glint.GlintRenderContext;
import com.alvator.glint.IGlint;
import com.alvator.report2.RenderException;
import com.alvator.report2.logical.model.LogicalElement;
import com.alvator.report2.logical.model.RTF;
import com.alvator.report2.physical.PhysicalRenderContext;

/**
 * Renderer of "rtf" elements: rich text laid out as a Glint drawing, replayed as GlintRenderer
 * replays a Glint, onto a box filled with the raw RTF's background colour.
 */
public class RTFRenderer extends GlintRenderer
{
    public void render(PhysicalRenderContext rc, LogicalElement element) throws RenderException
    {
        RTF rtf = (RTF)element;
        if (rtf.getRaw() instanceof com.alvator.report2.raw.model.RTF)
        {
            String bgColor = ((com.alvator.report2.raw.model.RTF)rtf.getRaw()).getBackgroundColor();
            if (StringUtil.notEmpty(bgColor))
            {
                IGlint glint = ((GlintRenderContext)rc).getGlint();
                glint.drawRect(new IGlint.PenId(0), glint.defineColor(ColorManager.lookup(bgColor)),
                        rtf.getLeft(), rtf.getTop(), rtf.getWidth(), rtf.getHeight());
            }
        }
        super.render(rc, element);
    }
}
