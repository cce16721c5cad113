/*
 * Turns a Grid logical element into a GGrid and draws it on the Glint of the render context.
 * buildGrid measures the element's font with an AWT font measurer and derives the box size from
 * the line grid progression. It then copies font, colour, orientation, writing mode, offsets and
 * box borders onto the GGrid. render builds and draws in one step, so nothing is kept between
 * elements.
 */
package com.alvator.report2.physical.glint;

import com.alvator.arch.ElxLoggerJ;
import com.alvator.glint.GlintRenderContext;
import com.alvator.graphics.GlyphOrientation;
import com.alvator.graphics.WritingMode;
import com.alvator.graphics.font.AWTFontMeasurerFactory;
import com.alvator.graphics.font.Font;
import com.alvator.graphics.font.IFontMeasurer;
import com.alvator.report2.logical.model.Grid;
import com.alvator.report2.logical.model.LogicalElement;
import com.alvator.report2.physical.PhysicalRenderContext;
import com.alvator.report2.physical.renderer.IPhysicalRenderer;
import com.alvator.ui.StandardColor;

import java.awt.Dimension;
import java.awt.Rectangle;

/**
 * Draws a Grid element as Glint: a GGrid over the element's box, in twips.
 */
public class GridRenderer implements IPhysicalRenderer
{
    public static final String TEXT_HEIGHT = "Text-Height";
    public static final String LINE_HEIGHT = "Line-Height";
    public static final String BOX_COUNT = "Box-Count";

    /**
     * Builds the grid at the element's position. The line grid progression sets the box size:
     * "Text-Height" (ascent plus descent, the default), "Line-Height" (the font height),
     * "Box-Count n [m]" (n boxes across, m down) or a plain size in twips; boxes are as wide as
     * the font is high unless m is given. A bad value keeps the default and is logged.
     */
    public static GGrid buildGrid(Grid gridData)
    {
        Font font = new Font(gridData.getFontName(), gridData.isFontBold(), gridData.isFontItalic(),
                gridData.getFontSize());
        IFontMeasurer fontMeasurer = new AWTFontMeasurerFactory().getInstance(font);
        Rectangle r = new Rectangle(gridData.getLeft(), gridData.getTop(), gridData.getWidth(),
                gridData.getHeight());

        // Default box: the first dimension is ascent plus descent and the second is the font
        // height, both truncated to whole twips.
        int lineGrid = (int)(fontMeasurer.getAscent() + fontMeasurer.getDescent());
        int characterWidth = (int)fontMeasurer.getHeight();
        String progression = gridData.getLineGridProgression();
        if (LINE_HEIGHT.equals(progression))
        {
            lineGrid = (int)fontMeasurer.getHeight();
        }
        else
        if (progression != null && progression.startsWith(BOX_COUNT))
        {
            // The text after Box-Count is split on whitespace. For "Box-Count 4 3" on a 2400 by
            // 1200 box, the box becomes 2400/4 = 600 by 1200/3 = 400. With only "Box-Count 4", the
            // second dimension keeps the font height.
            String[] counts = progression.substring(BOX_COUNT.length()).trim().split("\\s+");
            Integer across = parseCount(counts[0], progression);
            // A count that does not parse leaves the default. Integer division truncates, so 1000
            // twips over 3 boxes gives 333.
            if (across != null)
                lineGrid = r.width / across;
            if (counts.length > 1)
            {
                Integer down = parseCount(counts[1], progression);
                if (down != null)
                    characterWidth = r.height / down;
            }
        }
        else
        if (progression != null && !TEXT_HEIGHT.equals(progression))
        {
            try
            {
                // Any other value is taken as a size in twips. For "360" the first dimension
                // becomes 360 while the second stays the font height.
                lineGrid = Integer.parseInt(progression.trim());
            }
            catch (NumberFormatException nfe)
            {
                m_Log.warn("Bad LineGridProgression: " + progression);
            }
        }

        GGrid gGrid = new GGrid();
        gGrid.setBoxSize(new Dimension(lineGrid, characterWidth));
        gGrid.setConstructionColor(null);
        gGrid.setFont(Font.getAWTFont20(font), fontMeasurer);
        gGrid.setFontColor(StandardColor.lookup(gridData.getFontColor()));
        gGrid.setFontUnderline(gridData.isFontUnderline());
        gGrid.setFontStrikethrough(gridData.isFontStrikethrough());
        gGrid.setGlyphOrientation(GlyphOrientation.get(gridData.getGlyphOrientation()));
        // Only the exact string Ideograph selects ideograph mode; any other value, null included,
        // gives MODE_ALL.
        gGrid.setGridMode("Ideograph".equals(gridData.getLineGridMode()) ? GGrid.MODE_IDEOGRAPH : GGrid.MODE_ALL);
        gGrid.setRectangle(r);
        gGrid.setString(gridData.getText());
        gGrid.setWritingMode(WritingMode.get(gridData.getWritingMode()));
        gGrid.setCharacterOffset(gridData.getCharacterOffsetX(), gridData.getCharacterOffsetY());
        gGrid.setBoxDrawing(StandardColor.lookup(gridData.getBoxBorderColor(), (java.awt.Color)null),
                gridData.isBoxBorderTop(), gridData.isBoxBorderSide(), gridData.isBoxBorderBottom(),
                gridData.getBoxBorderHeight());
        return gGrid;
    }

    /**
     * Returns the count, at least 1, or null when it is not a number.
     */
    private static Integer parseCount(String count, String progression)
    {
        try
        {
            int n = Integer.parseInt(count.trim());
            // A zero or negative count is logged and raised to 1, which keeps the division in
            // buildGrid from dividing by zero.
            if (n <= 0)
            {
                m_Log.warn("Box-Count <=0 : " + n);
                n = 1;
            }
            return n;
        }
        catch (NumberFormatException nfe)
        {
            m_Log.warn("Bad Box-Count: " + progression);
            return null;
        }
    }

    public void render(PhysicalRenderContext rc, LogicalElement element)
    {
        // The element must be a Grid and the context a GlintRenderContext, or the casts fail.
        buildGrid((Grid)element).draw(((GlintRenderContext)rc).getGlint());
    }

    /**
     * Static so that the static buildGrid and parseCount can log through it.
     */
    private static final ElxLoggerJ m_Log = ElxLoggerJ.getLogger(GridRenderer.class);
}
