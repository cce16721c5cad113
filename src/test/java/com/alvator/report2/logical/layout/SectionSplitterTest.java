/*
 * Tests how a body part is split at a page boundary, and how a logical report is written as XML.
 * Each split test builds a Detail band of texts or rectangles and passes it to a SectionSplitter
 * with a split position of 500. It then inspects the two parts the splitter returns. Moved
 * elements get tops measured from the start of the part they now sit in. The last test sets a
 * page's number and count, then writes a one-page report through RMLSAXOut into a string and
 * compares the whole string.
 */
package com.alvator.report2.logical.layout;

import com.alvator.arch.xml.XMLWriter;
import com.alvator.report2.logical.RMLSAXOut;
import com.alvator.report2.logical.model.BodyPart;
import com.alvator.report2.logical.model.Detail;
import com.alvator.report2.logical.model.LogicalElement;
import com.alvator.report2.logical.model.LogicalReport;
import com.alvator.report2.logical.model.Page;
import com.alvator.report2.logical.model.PageHeader;
import com.alvator.report2.logical.model.PageSequence;
import com.alvator.report2.logical.model.Rectangle;
import com.alvator.report2.logical.model.Text;
import com.alvator.report2.raw.model.Field;

import java.io.StringWriter;

import org.jdom.Element;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/**
 * Splits a band of texts at a page boundary, and writes a small logical report as XML.
 */
public class SectionSplitterTest
{
    /**
     * Builds a text with the given top and height and a fixed width of 1000, so each split test
     * only varies where a text lies vertically.
     */
    static Text text(String s, int top, int height)
    {
        Text t = new Text();
        t.setText(s);
        t.setTop(top);
        t.setHeight(height);
        t.setWidth(1000);
        return t;
    }

    @Test
    public void splitsBandAtPageBoundary()
    {
        Detail part = new Detail();
        part.setHeight(1000);
        part.setSpaceAfter(100);
        Text first = text("first", 100, 200);
        Text crossing = text("crossing", 450, 100);
        Text last = text("last", 700, 100);
        part.addLogicalElement(first);
        part.addLogicalElement(crossing);
        part.addLogicalElement(last);

        // first spans 100 to 300, crossing spans 450 to 550 and last spans 700 to 800, so only the
        // middle text straddles the cut at 500.
        SectionSplitter splitter = new SectionSplitter(part, 500, false);
        BodyPart above = splitter.getAbove();
        BodyPart below = splitter.getBelow();

        // A text cannot be cut, so the one crossing 500 moves below and the below part starts at it.
        assertEquals("Above", above.getSplit());
        assertEquals(500, above.getHeight());
        // The band's space after stays with the lower part, which ends the band, so the upper part
        // gets 0.
        assertEquals(0, above.getSpaceAfter());
        assertEquals(1, above.getLogicalElementCount());
        assertSame(first, above.getLogicalElement(0));
        assertEquals("Below", below.getSplit());
        // The lower part starts at the crossing text's top of 450. Its height is therefore 1000 -
        // 450 = 550, and last moves from 700 to 700 - 450 = 250.
        assertEquals(550, below.getHeight());
        assertEquals(100, below.getSpaceAfter());
        assertEquals(0, crossing.getTop());
        assertEquals(250, last.getTop());
    }

    @Test
    public void splitsRectangleBetweenItsTexts()
    {
        Detail part = new Detail();
        part.setHeight(1000);
        Rectangle rect = new Rectangle();
        rect.setRaw(new Field());
        rect.setTop(400);
        rect.setHeight(300);
        rect.addLogicalElement(text("a", 400, 100));
        rect.addLogicalElement(text("b", 550, 100));
        part.addLogicalElement(rect);

        // The rectangle runs from 400 to 700 and holds a at 400 to 500 and b at 550 to 650. No
        // child straddles 500, so the rectangle itself is cut there instead of moving down whole.
        SectionSplitter splitter = new SectionSplitter(part, 500, false);
        Rectangle top = (Rectangle)splitter.getAbove().getLogicalElement(0);
        Rectangle bottom = (Rectangle)splitter.getBelow().getLogicalElement(0);

        assertEquals(400, top.getTop());
        // The upper half keeps 400 to 500, a height of 100. The lower half starts at 0 and gets
        // the remaining 700 - 500 = 200.
        assertEquals(100, top.getHeight());
        assertEquals("a", ((Text)top.getLogicalElement(0)).getText());
        assertEquals(0, bottom.getTop());
        assertEquals(200, bottom.getHeight());
        LogicalElement b = bottom.getLogicalElement(0);
        assertEquals("b", ((Text)b).getText());
        // b moves from 550 to 550 - 500 = 50, measured from the start of the lower part.
        assertEquals(50, b.getTop());

        // Clipping the lower half to 80 cuts the text inside it to the 30 that still fit.
        bottom.clip(80);
        // b begins 50 into the lower half, so 80 - 50 = 30 of its height of 100 remain.
        assertEquals(30, b.getHeight());
    }

    @Test
    public void nestedChildEndingInItsParentsBottomPadding()
    {
        // The outer rectangle's bottom padding of 10 moves the split for its children to 490.
        Detail part = new Detail();
        part.setHeight(1000);
        Rectangle outer = new Rectangle();
        outer.setRaw(new Field());
        outer.setTop(300);
        outer.setHeight(400);
        outer.setPaddingBottom(10);
        Rectangle inner = new Rectangle();
        inner.setRaw(new Field());
        inner.setTop(400);
        inner.setHeight(95);
        outer.addLogicalElement(inner);
        part.addLogicalElement(outer);

        // inner runs from 400 to 495 inside outer's 300 to 700. Cut at 490, it keeps 490 - 400 =
        // 90 above. Its lower half has height 0 even though 495 lies 5 past 490, because that span
        // falls in outer's bottom padding, between 490 and 500.
        SectionSplitter splitter = new SectionSplitter(part, 500, false);
        Rectangle above = (Rectangle)((Rectangle)splitter.getAbove().getLogicalElement(0)).getLogicalElement(0);
        Rectangle below = (Rectangle)((Rectangle)splitter.getBelow().getLogicalElement(0)).getLogicalElement(0);
        assertEquals(90, above.getHeight());
        assertEquals(0, below.getHeight());
    }

    @Test
    public void writesLogicalReport()
    {
        LogicalReport report = new LogicalReport();
        report.setName("r");
        PageSequence ps = new PageSequence();
        Page page = new Page();
        PageHeader header = new PageHeader();
        header.setHeight(300);
        header.addLogicalElement(text("Page ${#}", 20, 200));
        page.setPageHeader(header);
        ps.addPage(page);
        report.addPageSequence(ps);

        // The number and count are set after the page is added to the sequence, and copyAttrs
        // writes both onto a bare element as string attributes.
        page.setPageNumber(2);
        page.setPageCount(3);
        Element element = new Element("page");
        page.copyAttrs(element);
        assertEquals("2", element.getAttributeValue("PageNumber"));
        assertEquals("3", element.getAttributeValue("PageCount"));

        StringWriter sw = new StringWriter();
        // The expected string shows that unset numbers and yes/no flags are still written with
        // defaults, such as Width 0 and Font_Bold No. It also shows that the header's page
        // variable is written as it stands, not substituted.
        RMLSAXOut.process(new XMLWriter(sw), report, false);
        assertEquals("<report Name=\"r\" Width=\"0\" RecordCount=\"0\"><layout-master-set/><parameters/>"
            + "<page-sequence Reset_Page_Count=\"No\"><page>"
            + "<page-header SpaceAfter=\"0\" Top=\"0\" Left=\"0\" Width=\"0\" Height=\"300\">"
            + "<text Font_Size=\"0\" Font_Bold=\"No\" Font_Italic=\"No\" Font_Underline=\"No\" Font_Strikethrough=\"No\""
            + " Top=\"20\" Left=\"0\" Width=\"1000\" Height=\"200\">Page ${#}</text>"
            + "</page-header></page></page-sequence></report>", sw.toString());
    }
}
