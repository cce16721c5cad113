/*
 * Builds a report of two page sequences, writes it with RTFOutput and checks the RTF text by
 * substring searches and counts. Each page holds a red text and a rectangle outlined in blue. The
 * counts fix the structure: one section per sequence, a section break between the sections, and a
 * page break between the two pages of the first sequence.
 */
package com.alvator.report2.physical.rtf;

import com.alvator.arch.MimeTypes;
import com.alvator.report2.logical.model.Body;
import com.alvator.report2.logical.model.BodyPart;
import com.alvator.report2.logical.model.LogicalReport;
import com.alvator.report2.logical.model.Page;
import com.alvator.report2.logical.model.PageSequence;
import com.alvator.report2.logical.model.Rectangle;
import com.alvator.report2.logical.model.Text;
import com.alvator.report2.raw.model.PageSetup;
import com.alvator.report2.raw.model.RenderDetails;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayOutputStream;
import java.util.Collections;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

public class RTFOutputTest
{
    /**
     * Two sequences, the first of two pages: one section each, page setup per section, a page
     * break between the pages of a section and a section break between sections; page variables
     * substituted per sequence; text in the font and colour tables; a rectangle's shape.
     */
    @Test
    public void writesSectionsPagesTextAndShapes() throws Exception
    {
        LogicalReport report = new LogicalReport();
        // Registers empty render details under the RTF MIME type as the map's only key.
        report.setRenderDetailsMap(Collections.singletonMap(MimeTypes.RTF().value(), new RenderDetails()));
        report.addPageSequence(sequence(2));
        report.addPageSequence(sequence(1));

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new RTFOutput(report).writeTo(out);
        String rtf = out.toString("UTF-8");

        assertTrue(rtf.startsWith("{\\rtf1\\ansi"), rtf);
        assertTrue(rtf.trim().endsWith("}"));
        assertTrue(rtf.contains("{\\fonttbl{\\f0\\fnil Arial;}}"), rtf);
        assertTrue(rtf.contains("{\\colortbl;\\red255\\green0\\blue0;}"), rtf);
        // Two sequences give two \sectd and one \sect between them. The first sequence's two pages
        // give one \page, and the second sequence's single page adds none.
        assertEquals(2, count(rtf, "\\sectd"));
        assertEquals(1, count(rtf, "\\sect\n"));
        assertEquals(1, count(rtf, "\\page\n"));
        // The page size and left margin of the page setup are repeated once in each of the two
        // sections.
        assertEquals(2, count(rtf, "\\pgwsxn12240\\pghsxn15840\\marglsxn1440"));
        // ${@} becomes the page's number and count within its own sequence, and the literal braces
        // of {x} are escaped. \cf1 refers to red, the first entry after the empty default in the
        // colour table.
        assertTrue(rtf.contains("\\cf1 Page 1 of 2 \\{x\\}\\par"), rtf);
        assertTrue(rtf.contains("Page 2 of 2"), rtf);
        assertTrue(rtf.contains("Page 1 of 1"), rtf);
        // The rectangle: left margin + 100, top margin + 200, outlined 20 twips blue, no fill.
        assertTrue(rtf.contains("\\shpleft1540\\shptop1640\\shpright2540\\shpbottom2140"), rtf);
        // 16711680 is 0xFF0000, which is blue in the blue-green-red byte order used for shape
        // colours, so blue does not need a colour table entry. 12700 EMU is one point, the same as
        // 20 twips.
        assertTrue(rtf.contains("{\\sp{\\sn fFilled}{\\sv 0}}{\\sp{\\sn lineColor}{\\sv 16711680}}"
                + "{\\sp{\\sn lineWidth}{\\sv 12700}}"), rtf);
    }

    /**
     * Builds a sequence of identical pages, each 8.5 by 11 inches with one-inch margins. Each page
     * has one 800-high body part holding a text at its default top and a rectangle at 100, 200.
     */
    private static PageSequence sequence(int pages)
    {
        PageSequence sequence = new PageSequence();
        for (int p = 0; p < pages; p++)
        {
            PageSetup setup = new PageSetup();
            setup.setWidth(12240);
            setup.setHeight(15840);
            setup.setLeft(1440);
            setup.setTop(1440);
            setup.setRight(1440);
            setup.setBottom(1440);

            Text text = new Text();
            text.setText("Page ${@} {x}");
            text.setFontName("Arial");
            text.setFontSize(200);
            text.setFontColor("#FF0000");
            text.setWidth(3000);
            text.setHeight(300);

            Rectangle rect = new Rectangle();
            rect.setLeft(100);
            rect.setTop(200);
            rect.setWidth(1000);
            rect.setHeight(500);
            rect.setBorderColor("#0000FF");
            rect.setBorderWidth(20);

            BodyPart part = new BodyPart();
            part.setHeight(800);
            part.addLogicalElement(text);
            part.addLogicalElement(rect);
            Body body = new Body();
            body.addBodyPart(part);

            Page page = new Page();
            page.setPageSetup(setup);
            page.setBody(body);
            sequence.addPage(page);
        }
        return sequence;
    }

    private static int count(String s, String part)
    {
        int n = 0;
        // Restarting the search at i + 1 also counts overlapping matches. No match leaves the
        // count at 0.
        for (int i = s.indexOf(part); i >= 0; i = s.indexOf(part, i + 1))
            n++;
        return n;
    }
}
