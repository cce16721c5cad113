/*
 * Renders a graph element onto an IGlint. The element's JSON data is loaded into a graph model,
 * drawn off-screen into a BufferedImage at scale 1.0 and registered as a glint image. The image is
 * then placed inside the element's bounds according to the size mode Clip, Stretch or Zoom. If the
 * data does not load, a boxed cross is drawn instead. Image pixel sizes are multiplied by 20 to
 * compare them with the element's coordinates, and divided by 20 again when passed back as pixel
 * values.
 */
package com.alvator.report2.physical.glint;

import com.alvator.glint.Color;
import com.alvator.glint.GlintRenderContext;
import com.alvator.glint.IGlint;
import com.alvator.glint.Image;
import com.alvator.glint.Pen;
import com.alvator.graph.GraphDataLoader;
import com.alvator.graph.GraphModel;
import com.alvator.graph.GraphStyle;
import com.alvator.graph.GraphXOutput;
import com.alvator.graph.GraphXView;
import com.alvator.graph.JavaGraphUtil;
import com.alvator.report2.logical.model.Graph;
import com.alvator.report2.logical.model.LogicalElement;
import com.alvator.report2.physical.PhysicalRenderContext;
import com.alvator.report2.raw.constants.Alignment;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import scala.Option;

public class GraphRenderer extends BasicPhysicalRenderer
{
    /**
     * @see IPhysicalRenderer#render
     */
    public void render(PhysicalRenderContext rc, LogicalElement element)
    {
        Graph graphElement = (Graph)element;
        IGlint glint = ((GlintRenderContext)rc).getGlint();

        // The drawing area is inset by 20 on every side, so width and height shrink by 40.
        int iX = graphElement.getLeft() + 20;
        int iY = graphElement.getTop() + 20;
        int iWidth = graphElement.getWidth() - 40;
        int iHeight = graphElement.getHeight() - 40;

        Option<GraphModel> option = GraphDataLoader.loadJson(graphElement
                .getJSONData());

        if (option.isDefined())
        {
            GraphModel graphModel = option.get();
            GraphStyle style = JavaGraphUtil.getDefaultStyle(graphElement
                    .getGraphLayout());
            GraphXView graphView = new GraphXView(graphModel, style);
            BufferedImage bufferedImage =
                   GraphXOutput.createBufferedImage(graphView, 1.0D);
            int iScaledWidth = bufferedImage.getWidth();
            int iScaledHeight = bufferedImage.getHeight();

            // The image name combines the model id with the current time in milliseconds.
            Image instance = Image.getInstance(bufferedImage,
                    "graph." + graphModel.id() + "-" +
                    System.currentTimeMillis());
            IGlint.ImageId imageId = glint.defineImage(instance);

            String strSizeMode = graphElement.getSizeMode();

            // The source rectangle covers the whole image in element units, 20 per pixel.
            Rectangle rectSourceImage =
                    new Rectangle(0, 0, iScaledWidth * 20, iScaledHeight * 20);
            Rectangle rectTargetRegion =
                    new Rectangle(iX, iY, iWidth, iHeight);
            // Clip and the unscaled Zoom case anchor the image at the left and top of the region.
            int iAlignment = Alignment.getAlignmentId(
                    Alignment.LEFT.NAME, Alignment.TOP.NAME);
            // A size mode other than Clip, Stretch or Zoom draws nothing.
            if (strSizeMode.equals("Clip"))
            {
                // clipImageRect is given both rectangles; the rectangles it leaves are then used,
                // with the source converted back to pixels for drawSubImage.
                Alignment.clipImageRect(rectSourceImage, rectTargetRegion,
                        iAlignment);
                glint.drawSubImage(imageId,
                        rectTargetRegion.x, rectTargetRegion.y,
                        rectSourceImage.x / 20, rectSourceImage.y / 20,
                        rectSourceImage.width / 20, rectSourceImage.height / 20);
            }
            else
            if (strSizeMode.equals("Stretch"))
            {
                // Stretch fills the region exactly, without keeping the image's aspect ratio.
                glint.drawScaledImage(imageId, iX, iY, iWidth, iHeight);
            }
            else
            if ("Zoom".equals(strSizeMode))
            {
                int iImageWidth = instance.getWidth();
                int iImageHeight = instance.getHeight();

                Dimension sizeImage = new Dimension(
                        iImageWidth * 20, iImageHeight * 20);
                Rectangle rectRegion = new Rectangle(iX, iY, iWidth, iHeight);

                // When the region is larger than the image in both directions, the image is drawn
                // at its natural size as in Clip; otherwise it is scaled to fit.
                if (iWidth > sizeImage.width && iHeight > sizeImage.height)
                {
                    // Don't zoom the image
                    Alignment.clipImageRect(rectSourceImage, rectTargetRegion,
                        iAlignment);
                    glint.drawSubImage(imageId,
                        rectTargetRegion.x, rectTargetRegion.y,
                        rectSourceImage.x / 20, rectSourceImage.y / 20,
                        rectSourceImage.width / 20, rectSourceImage.height / 20);
                }
                else
                {
                    // Zoom the image
                    double horizontalScaleFactor = ((double)iWidth)
                            / ((double)sizeImage.width);
                    double verticalScaleFactor = ((double)iHeight)
                            / ((double)sizeImage.height);

                    // The smaller factor is used so both sides fit and the aspect ratio is kept.
                    // For a 1000 by 3000 region and a 100 by 100 pixel image (2000 by 2000 units),
                    // the factors are 0.5 and 1.5, so the image becomes 1000 by 1000.
                    if (horizontalScaleFactor > verticalScaleFactor)
                    {
                        // Vertical is the limit
                        sizeImage.width = (int)(verticalScaleFactor *
                            sizeImage.width);
                        sizeImage.height = (int)(verticalScaleFactor *
                            sizeImage.height);
                    }
                    else
                    {
                        // Horizontal is the limit
                        sizeImage.width = (int)(horizontalScaleFactor *
                            sizeImage.width);
                        sizeImage.height = (int)(horizontalScaleFactor *
                            sizeImage.height);
                    }

                    // positionRect places the scaled size within the region with the same left-top
                    // alignment, then the whole image is drawn into that rectangle.
                    Rectangle rectImage = Alignment.positionRect(rectRegion,
                            sizeImage, iAlignment);

                    glint.drawScaledSubImage(imageId,
                        rectImage.x, rectImage.y, rectImage.width, rectImage.height,
                        0, 0, iImageWidth, iImageHeight);
                }
            }
        }
        else
        {
            // No model was loaded, so the inset area is outlined and crossed corner to corner with
            // a one-width black pen as a placeholder.
            IGlint.ColorId colTransparent = new IGlint.ColorId(0);
            IGlint.PenId penBlack = glint.definePen(Pen.newInstance(Color.BLACK, 1));
            glint.drawRect(penBlack, colTransparent, iX, iY, iWidth, iHeight);
            glint.drawLine(penBlack, iX, iY, iX + iWidth - 1, iY + iHeight - 1);
            glint.drawLine(penBlack, iX + iWidth - 1, iY, iX, iY + iHeight - 1);
        }
    }
}
