/*
 * Checks where GGrid places characters and construction lines in each writing mode. draw sets up a
 * GGrid over a 650 square with 200 boxes and gives it two proxies: an IGlint that turns text and
 * vertical line calls into strings, and a font measurer with fixed metrics. It returns the
 * recorded strings in the order they were drawn. The expected positions follow from box centres at
 * 125, 325 and 525 on each axis, shifted by half the ascent.
 */
package com.alvator.report2.physical.glint;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alvator.glint.IGlint;
import com.alvator.graphics.GlyphOrientation;
import com.alvator.graphics.WritingMode;
import com.alvator.graphics.font.IFontMeasurer;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class GGridTest
{
    /** Draws "ab\nc" in a 650 square of 200 boxes (3x3, 25 spare on each side) and records it. */
    private static List<String> draw(WritingMode mode, GlyphOrientation orientation, int gridMode)
    {
        // The proxy handler appends to this list, so it holds the calls in the order GGrid made
        // them.
        List<String> calls = new ArrayList<String>();
        IGlint glint = (IGlint)Proxy.newProxyInstance(IGlint.class.getClassLoader(),
                new Class[] {IGlint.class}, (p, m, a) -> {
                    String name = m.getName();
                    // Text as x,y,angle,text; vertical lines as x:y1-y2.
                    if (name.equals("drawText"))
                        calls.add(a[2] + "," + a[3] + ",0," + a[5]);
                    else if (name.equals("drawRotatedText"))
                        calls.add(a[2] + "," + a[3] + "," + a[5] + "," + a[6]);
                    else if (name.equals("drawLine") && a[1].equals(a[3]))
                        calls.add(a[1] + ":" + a[2] + "-" + a[4]);
                    // The define calls return ids so that GGrid has handles for its font, colour
                    // and pen. Every other call returns null.
                    if (name.equals("defineFont")) return new IGlint.FontId(1);
                    if (name.equals("defineColor")) return new IGlint.ColorId(1);
                    if (name.equals("definePen")) return new IGlint.PenId(1);
                    return null;
                });
        // Ascent 40: characters sit 20 below (or beside) the box centre.
        IFontMeasurer measurer = (IFontMeasurer)Proxy.newProxyInstance(IFontMeasurer.class.getClassLoader(),
                new Class[] {IFontMeasurer.class}, (p, m, a) -> m.getName().equals("getAscent") ? 40f : 10f);
        GGrid grid = new GGrid();
        grid.setRectangle(new Rectangle(0, 0, 650, 650));
        grid.setBoxSize(new Dimension(200, 200));
        grid.setFont(new Font("Serif", Font.PLAIN, 200), measurer);
        grid.setFontColor(Color.BLACK);
        grid.setConstructionColor(Color.GRAY);
        grid.setWritingMode(mode);
        grid.setGlyphOrientation(orientation);
        // Grid mode 2 draws construction lines. In the first assertion these are the four vertical
        // lines at 25, 225, 425 and 625.
        grid.setGridMode(gridMode);
        grid.setString("ab\nc");
        grid.draw(glint);
        return calls;
    }

    /**
     * In TB_RL the first column is the rightmost. a and b sit at x 525 - 20 = 505, at y 125 and
     * 325 down that column, and c starts the next column at x 305. In TB_LR with upright glyphs,
     * characters sit 20 below the centre, as in horizontal text, and c moves across to x 325.
     */
    @Test
    void boxesFollowTheWritingMode()
    {
        // Construction lines run over the centred boxes, 25 to 625.
        assertEquals(Arrays.asList("25:25-625", "225:25-625", "425:25-625", "625:25-625",
                "125,145,0,a", "325,145,0,b", "125,345,0,c"), draw(WritingMode.LR_TB, GlyphOrientation.AUTO, 2));
        // Right to left mirrors the columns, so a starts in the rightmost box at 525. subList(4,
        // 7) skips the four vertical construction lines recorded first.
        assertEquals(Arrays.asList("525,145,0,a", "325,145,0,b", "525,345,0,c"),
                draw(WritingMode.RL_TB, GlyphOrientation.AUTO, 2).subList(4, 7));
        // Vertical: Latin letters turn a quarter clockwise (270 anticlockwise) unless upright.
        assertEquals(Arrays.asList("505,125,270,a", "505,325,270,b", "305,125,270,c"),
                draw(WritingMode.TB_RL, GlyphOrientation.AUTO, 2).subList(4, 7));
        // Ideograph mode (1) packs the Latin run "ab" into one box.
        assertEquals(Arrays.asList("125,145,0,ab", "325,145,0,c"),
                draw(WritingMode.TB_LR, GlyphOrientation.UPRIGHT, 1).subList(4, 6));
    }
}
