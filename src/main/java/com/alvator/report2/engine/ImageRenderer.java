package com.alvator.report2.engine;

import com.alvator.report2.RenderException;
import com.alvator.report2.data.ControlSourceProcessor;
import com.alvator.report2.logical.LogicalRenderContext;
import com.alvator.report2.logical.model.Image;
import com.alvator.report2.logical.model.LogicalElement;
import com.alvator.report2.raw.model.ControlSource;
import com.alvator.report2.raw.model.RawModelElement;

/**
 * Renders an image element: the picture its control source gives, an image or the path of one
 * (the URL of a URL control source), which the physical renderer loads.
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

        Image logical = new Image();
        logical.setRaw(image);
        logical.setId(image.getName());
        logical.setLeft(left + image.getX());
        logical.setTop(top + image.getY());
        logical.setWidth(image.getWidth());
        logical.setHeight(image.getHeight());
        logical.setSizeMode(LogicalRenderers.getString(image, "SizeMode"));
        logical.setHorizontalAlign(LogicalRenderers.getString(image, "HorizontalAlign"));
        logical.setVerticalAlign(LogicalRenderers.getString(image, "VerticalAlign"));
        logical.setKeepTogether(true);

        Object value = ControlSourceProcessor.getData(cs);
        if (value instanceof java.awt.Image)
        {
            logical.setImage((java.awt.Image)value);
        }
        else if (value != null)
        {
            logical.setPicture(value.toString());
        }
        else if ("URL".equals(cs.getType()))
        {
            logical.setPicture(cs.getURL());
        }
        else
        {
            return null;
        }
        return logical;
    }
}
