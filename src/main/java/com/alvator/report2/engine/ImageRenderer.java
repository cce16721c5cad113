package com.alvator.report2.engine;

import com.alvator.report2.RenderException;
import com.alvator.report2.logical.LogicalRenderContext;
import com.alvator.report2.logical.model.Image;
import com.alvator.report2.logical.model.LogicalElement;
import com.alvator.report2.logical.model.Rectangle;
import com.alvator.report2.raw.model.ControlSource;
import com.alvator.report2.raw.model.RawModelElement;
import com.alvator.report2.util.ImageLoader;
import com.alvator.report2.util.LogicalImageLoader;

/**
 * Renders an image element: the picture its control source gives, as LogicalImageLoader resolves
 * it: an image, or the name or URL of one, which the physical renderer loads. The image sits in a
 * rectangle of the element's box, border and background, as a field's text does.
 */
public class ImageRenderer implements ILogicalRenderer
{
    public LogicalElement render(RawModelElement raw, LogicalRenderContext context, int left, int top) throws RenderException
    {
        com.alvator.report2.raw.model.Image image = (com.alvator.report2.raw.model.Image)raw;
        ControlSource cs = image.getControlSource();
        if (cs == null)
        {
            return null;
        }

        Rectangle r = LogicalRenderers.newRectangle(image, left, top);
        r.setKeepTogether(true);
        Image logical = new Image();
        logical.setRaw(image);
        logical.setId(image.getName());
        logical.setLeft(r.getLeft());
        logical.setTop(r.getTop());
        logical.setWidth(r.getWidth());
        logical.setHeight(r.getHeight());
        logical.setSizeMode(LogicalRenderers.getString(image, "SizeMode"));
        logical.setHorizontalAlign(LogicalRenderers.getString(image, "HorizontalAlign"));
        logical.setVerticalAlign(LogicalRenderers.getString(image, "VerticalAlign"));
        logical.setKeepTogether(true);

        ImageLoader.Descriptor descriptor = LogicalImageLoader.resolve(context, cs);
        if ((descriptor == null) || ((descriptor.image == null) && (descriptor.name == null)))
        {
            return null;
        }
        logical.setImage(descriptor.image);
        logical.setPicture(descriptor.name);
        r.addLogicalElement(logical);
        return r;
    }
}
