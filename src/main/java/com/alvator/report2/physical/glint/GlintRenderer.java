package com.alvator.report2.physical.glint;

import com.alvator.glint.GlintInput;
import com.alvator.glint.GlintRenderContext;
import com.alvator.glint.IGlint;
import com.alvator.report2.RenderException;
import com.alvator.report2.logical.model.Glint;
import com.alvator.report2.logical.model.LogicalElement;
import com.alvator.report2.physical.PhysicalRenderContext;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * Replays a Glint element's drawing onto the surface, with its origin at the top left of the
 * element's box and clipped to the box. An element without bytes draws nothing.
 */
public class GlintRenderer extends BasicPhysicalRenderer
{
    public void render(PhysicalRenderContext rc, LogicalElement element) throws RenderException
    {
        Glint glintElement = (Glint)element;
        if (glintElement.getByteArray() == null || glintElement.getByteArray().getBytes() == null)
            return;
        IGlint glint = ((GlintRenderContext)rc).getGlint();
        int x = glintElement.getLeft();
        int y = glintElement.getTop();
        glint.pushClip(x, y, glintElement.getWidth(), glintElement.getHeight());
        glint.offsetOrigin(x, y);
        try
        {
            GlintInput.read(new ByteArrayInputStream(glintElement.getByteArray().getBytes()), true, glint);
        }
        catch (IOException e)
        {
            throw new RenderException("Unable to read Glint drawing: " + e, e);
        }
        finally
        {
            glint.offsetOrigin(-x, -y);
            glint.popClip();
        }
    }
}
