package com.alvator.report2.physical;

import com.alvator.arch.MimeType;
import com.alvator.report2.physical.renderer.IPhysicalRenderer;

/**
 * The physical renderers of an output, by the tag name of the logical element they render.
 */
public interface IPhysicalRendererFactory
{
    /**
     * @return the MIME type of the output the renderers draw
     */
    public MimeType getMimeType();

    /**
     * @return the renderer of the tag's elements, or null when the output renders none
     */
    public IPhysicalRenderer getRenderer(String type);
}
