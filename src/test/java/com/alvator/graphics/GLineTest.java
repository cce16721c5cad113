package com.alvator.graphics;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alvator.graphics.font.Font;
import com.alvator.report2.physical.xls.jxl.FontManager;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import jxl.format.Colour;

import org.junit.jupiter.api.Test;

class GLineTest
{
    @Test
    void arrowheadOnlyAtItsEnd()
    {
        BufferedImage image = new BufferedImage(100, 40, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        GLine line = new GLine();
        line.setLine(0, 20, 100, 20);
        line.setLineWidth(2);
        line.setLineColor(Color.BLACK);
        line.setLineStyle(BorderStyle.get("Solid"));
        line.setArrowStyle2("Arrow");
        line.setArrowWidth2(20);
        line.setArrowColor2(Color.RED);
        line.draw(new GraphicsLineDrawable(g));
        g.dispose();
        assertEquals(0xFFFF0000, image.getRGB(85, 23));
        assertEquals(0, image.getRGB(15, 23));
        assertEquals(0xFF000000, image.getRGB(7, 20));
    }

    @Test
    void childRectangleLosesOnlyDrawnBorders()
    {
        GRectangle rect = new GRectangle(new Rectangle(0, 0, 1000, 500));
        rect.setBorder(BorderStyle.DASHED, 40, Color.BLACK, GRectangle.LEFT | GRectangle.BOTTOM);
        assertEquals(new Rectangle(40, 0, 960, 460), rect.getChildRect());
        rect.setBorder(BorderStyle.NONE, 40, Color.BLACK, 15);
        assertEquals(new Rectangle(0, 0, 1000, 500), rect.getChildRect());
    }

    @Test
    void fontKeyNamesEveryAttribute() throws Exception
    {
        FontManager fonts = new FontManager();
        fonts.getFont(new Font("Arial", true, false, 240), Colour.BLACK, false);
        fonts.getFont(new Font("Arial", false, true, 240), Colour.BLACK, false);
        fonts.getFont(new Font("Arial", true, false, 240), Colour.BLACK, false);
        assertEquals(2, fonts.getFontCount());
    }
}
