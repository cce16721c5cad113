package com.alvator.report2.physical.glint;

import com.alvator.glint.GlintRenderContext;
import com.alvator.glint.IGlint;
import com.alvator.glint.Image;
import com.alvator.report2.logical.model.LogicalElement;
import com.alvator.report2.logical.model.SVG;
import com.alvator.report2.physical.PhysicalRenderContext;
import com.alvator.report2.physical.xls.ImageUtil;

import java.awt.image.BufferedImage;

/**
 * Draws an SVG as a raster image at its image resolution, stretched to its box. A resolution of
 * zero or less draws nothing.
 */
public class SVGRenderer extends BasicPhysicalRenderer
{
    public void render(PhysicalRenderContext rc, LogicalElement element)
    {
        SVG svg = (SVG)element;
        int resolution = svg.getImageResolution();
        if (resolution <= 0)
            return;
        IGlint glint = ((GlintRenderContext)rc).getGlint();
        BufferedImage image = ImageUtil.getImage(null, svg, resolution);
        IGlint.ImageId imageId = glint.defineImage(Image.getInstance(image,
                "svg." + System.identityHashCode(svg)));
        glint.drawScaledImage(imageId, svg.getLeft(), svg.getTop(), svg.getWidth(), svg.getHeight());
    }
}
