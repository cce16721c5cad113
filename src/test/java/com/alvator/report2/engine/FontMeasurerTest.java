/*
 * Checks that measured widths grow with the text and scale with the font size, which is given in
 * twentieths of a point (240 is 12 points, 480 is 24, 250 is 12.5). The PDF measurer drops the
 * fraction of a point while the PCL one keeps it. It also checks the font ids and selection
 * sequences PCLConfig produces.
 */
package com.alvator.report2.engine;

import com.alvator.graphics.font.Font;
import com.alvator.graphics.font.IFontMeasurer;

import java.io.ByteArrayOutputStream;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/**
 * PDF and PCL text measurement, in twips, and PCL font selection from config/pcl.xml.
 */
public class FontMeasurerTest
{
    @Test
    public void pdfMeasuresInWholePoints()
    {
        PDFFontMeasurer m12 = new PDFFontMeasurer(new Font("Serif", false, false, 240));
        assertTrue(m12.getWidth("Orders by customer") > m12.getWidth("Orders"));
        // Times-Roman: "W" is 944/1000 em, 226.56 twips at 12 points
        assertEquals(226.56f, m12.getWidth("W"), 0.01f);
        // Doubling the size from 240 to 480 must double the width to within 0.01 twips.
        assertEquals(2 * m12.getWidth("Orders"), new PDFFontMeasurer(new Font("Serif", false, false, 480)).getWidth("Orders"), 0.01f);
        // 12.5 points are measured as 12
        assertEquals(m12.getWidth("Orders"), new PDFFontMeasurer(new Font("Serif", false, false, 250)).getWidth("Orders"), 0.01f);
        assertTrue(new PDFFontMeasurer(new Font("Serif", true, false, 240)).getWidth("Orders") > m12.getWidth("Orders"));
    }

    @Test
    public void pclMeasuresTimesWithItsWidthTables()
    {
        PCLFontMeasurerFactory factory = new PCLFontMeasurerFactory();
        IFontMeasurer m12 = factory.getInstance(new Font("Times New Roman", false, false, 240));
        // An equal font built a second time gets the very same measurer back, so the factory
        // caches measurers by font.
        assertSame(m12, factory.getInstance(new Font("Times New Roman", false, false, 240)));
        assertTrue(m12.getWidth("Orders by customer") > m12.getWidth("Orders"));
        float w24 = factory.getInstance(new Font("Times New Roman", false, false, 480)).getWidth("Orders");
        // The PCL widths need only a ratio of 2 within 0.1 between 24 and 12 points, not an exact
        // doubling.
        assertEquals(2, w24 / m12.getWidth("Orders"), 0.1);
        // the fraction of 12.5 points counts
        assertTrue(factory.getInstance(new Font("Times New Roman", false, false, 250)).getWidth("Orders") > m12.getWidth("Orders"));
        // Empty text measures zero.
        assertEquals(0, m12.getWidth(""), 0);
    }

    @Test
    public void pclConfigSelectsMappedOrDefaultFont() throws Exception
    {
        PCLConfig config = new PCLConfig();
        // A family named in the configuration gets its own id, and any other name falls back to id
        // 1.
        assertEquals(2, config.getFontId("Times New Roman"));
        assertEquals(1, config.getFontId("Unknown"));

        PCLStream out = new PCLStream();
        // The stream is reset between calls so each assertion sees the output of one call only.
        // With a null symbol set the output carries 19U, and the second call's "10U" takes its
        // place. The third call, with both flags set, expects only two sequences.
        config.selectFont(2, null, true, false, out);
        assertEquals("\033&l0O\033(19U\033(s1P\033(s16901T", out.toString("ISO-8859-1"));
        out.reset();
        config.selectFont(4, "10U", false, false, out);
        assertEquals("\033&l1O\033(10U\033(s0P\033(s16.67H\033(s0T", out.toString("ISO-8859-1"));
        out.reset();
        config.selectFont(3, null, true, true, out);
        assertEquals("\033&l0O\033(3X", out.toString("ISO-8859-1"));
    }
}
