/*
 * Renders the orders report to an HTML zip through XLSPipelineTest.render, then checks the zip's
 * entry names, the page texts, the single shared image, the page list and the index. It also
 * checks the contents page built from group headers. Services come from the repository directory
 * beside this class, registered once before all tests and torn down through
 * XLSPipelineTest.unregister. renderPage drives an HTMLGenerator directly on one hand-built page,
 * so a single element can be checked without a report: a passed-through SVG, a line or a tree
 * navigator entry.
 */
package com.alvator.report2.engine;

import com.alvator.report2.example.RenderExample;

import com.alvator.arch.MimeTypes;
import com.alvator.report2.html.HTMLGenerator;
import com.alvator.report2.html.HTMLNavigator;
import com.alvator.report2.html.HTMLOutputter;
import com.alvator.report2.html.TreeHTMLNavigator;
import com.alvator.report2.logical.model.Body;
import com.alvator.report2.logical.model.GroupHeader;
import com.alvator.report2.logical.model.Line;
import com.alvator.report2.logical.model.LogicalElement;
import com.alvator.report2.logical.model.LogicalReport;
import com.alvator.report2.logical.model.Page;
import com.alvator.report2.logical.model.PageSequence;
import com.alvator.report2.logical.model.SVG;
import com.alvator.report2.logical.model.Text;
import com.alvator.report2.raw.RMLUtil;
import com.alvator.report2.raw.model.ControlSource;
import com.alvator.report2.raw.model.Image;
import com.alvator.report2.raw.model.PageSetup;
import com.alvator.report2.raw.model.RawReport;
import com.alvator.v2.repository.Repository;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.StringReader;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import org.apache.batik.anim.dom.SAXSVGDocumentFactory;
import org.apache.batik.util.XMLResourceDescriptor;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/**
 * Renders XLSPipelineTest's orders report, with a logo added to its page header, or with a page and
 * a table of contents entry per customer, to an HTML zip through the pipeline registry.
 */
public class HTMLPipelineTest
{
    /**
     * Repository returned by the registration; the tests read their report files from it.
     */
    private static Repository s_Repository;

    @BeforeAll
    public static void register() throws Exception
    {
        s_Repository = RenderExample.registerServices(new File(HTMLPipelineTest.class.getResource("repository").toURI()));
    }

    @AfterAll
    public static void unregister()
    {
        // Uses XLSPipelineTest's teardown for the services registered in register.
        XLSPipelineTest.unregister();
    }

    /**
     * Reads every entry into a UTF-8 string keyed by its name. The TreeMap sorts the names, so
     * keySet().toString() gives a fixed order whatever order the zip holds. Binary entries such as
     * PNGs come back as garbled text.
     */
    private static Map<String, String> unzip(byte[] bytes) throws Exception
    {
        Map<String, String> zip = new TreeMap<String, String>();
        ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(bytes));
        for (ZipEntry e; (e = in.getNextEntry()) != null;)
        {
            ByteArrayOutputStream entry = new ByteArrayOutputStream();
            // read returns -1 at the end of the current entry, not of the whole zip, so this loop
            // copies one entry.
            for (int c; (c = in.read()) != -1;)
                entry.write(c);
            zip.put(e.getName(), entry.toString("UTF-8"));
        }
        return zip;
    }

    @Test
    public void pagesImagesAndNavigation() throws Exception
    {
        // The report is read from the repository and changed in memory before rendering.
        RawReport raw = RMLUtil.readRML(s_Repository.getFileJ("/reports/orders.rml"), true);
        Image logo = new Image();
        logo.setName("logo");
        // Position and size are in twips: 400 x 400 is 20 x 20 points, placed at x 6000.
        logo.setX(6000);
        logo.setWidth(400);
        logo.setHeight(400);
        ControlSource cs = new ControlSource();
        // A Literal control source takes its text as the image's location, here the classpath URL
        // of a PNG.
        cs.setType("Literal");
        cs.setText(HTMLPipelineTest.class.getResource("/rml/images/logo.png").toString());
        logo.setControlSource(cs);
        // Added to the Orders section's page header, so both order pages draw it, yet the zip must
        // hold only one image entry.
        raw.getSection("Orders").getPageHeader().addRawElement(logo);

        Map<String, String> zip = unzip(XLSPipelineTest.render(raw, MimeTypes.HTML()));

        // 2 pages of orders and the summary page; the logo is stored once for both order pages
        assertEquals("[images/image0001.png, index.html, navigation.js, page1.html, page2.html, page3.html, "
            + "pageList.js]", zip.keySet().toString());
        String page1 = zip.get("page1.html");
        assertTrue(page1.contains("Orders by customer"));
        assertTrue(page1.contains("Acme"));
        assertTrue(page1.contains("Page 1 of 3"));
        assertTrue(page1.contains("font-size:10px;"));
        assertFalse(page1.contains("Zeta"));
        assertTrue(zip.get("page2.html").contains("A24"));
        assertTrue(page1.contains("<script type=\"text/javascript\" src=\"pageList.js\" >"));
        // The img source carries an rnd query parameter after the file name, so the check stops at
        // its start.
        assertTrue(page1.contains("<img src=\"images/image0001.png?rnd="));
        assertTrue(zip.get("page2.html").contains("images/image0001.png"));
        // Page 3 is the summary page.
        assertTrue(zip.get("page3.html").contains("40"));
        assertTrue(zip.get("pageList.js").contains("pages[3] = 'page3.html';"));
        String index = zip.get("index.html");
        assertTrue(index.contains("<a href=\"page2.html\" target=\"page\" >"));
        assertTrue(index.contains("javascript:go(current + 1)"));
        // No ${ placeholder may be left unfilled in the index.
        assertFalse(index.contains("${"));
    }

    @Test
    public void groupHeadersMakeTheTableOfContents() throws Exception
    {
        // groupPerPage gives one page per customer, and its group headers become the entries of
        // contents.html.
        Map<String, String> zip = unzip(XLSPipelineTest.render(XLSPipelineTest.groupPerPage(s_Repository), MimeTypes.HTML()));
        assertTrue(zip.get("index.html").contains("<a href=\"contents.html\" target=\"page\" >"));
        String contents = zip.get("contents.html");
        // one entry per customer, each linked to the anchor on the page its group starts on
        assertTrue(contents.matches("(?s).*<a href=\"page1.html#TOC_1\" target=\"page\" >\\s*Acme\\s*</a>"
            + ".*<a href=\"page2.html#TOC_2\" target=\"page\" >\\s*Zeta\\s*</a>.*"), contents);
        // The anchor the contents entry points at must sit on page 2, where Zeta's group starts.
        assertTrue(zip.get("page2.html").contains("<a name=\"TOC_2\""));
    }

    /**
     * Renders one page, holding a group header with the id and the element given, through a
     * generator of its own, with SVGs passed through; the images' entries hold their sizes.
     */
    private static Map<String, String> renderPage(HTMLOutputter outputter, HTMLNavigator navigator, String id,
        LogicalElement element) throws Exception
    {
        // A single group header of 8000 x 2000 twips holds the element, in the body of a page with
        // a default page setup.
        GroupHeader part = new GroupHeader();
        part.setId(id);
        part.setWidth(8000);
        part.setHeight(2000);
        part.addLogicalElement(element);
        Page page = new Page();
        page.setPageSetup(new PageSetup());
        page.setBody(new Body());
        page.getBody().addBodyPart(part);
        // The generator writes straight into the zip, and the page sequence is started before the
        // page is rendered.
        HTMLGenerator generator = new HTMLGenerator(new LogicalReport(), outputter, navigator);
        generator.setSVGPassThrough(true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(out);
        generator.startPageSequence(new PageSequence());
        generator.renderPage(page, zip);
        // finish writes the zip's directory without closing the byte stream, which is read right
        // after.
        zip.finish();
        Map<String, String> entries = unzip(out.toByteArray());
        // The bytes are read a second time to decode the PNG entries as images. Each PNG's garbled
        // text from unzip is replaced by its width x height, for example 100x1.
        ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(out.toByteArray()));
        for (ZipEntry e; (e = in.getNextEntry()) != null;)
        {
            if (e.getName().endsWith(".png"))
            {
                java.awt.image.BufferedImage image = ImageIO.read(in);
                entries.put(e.getName(), image.getWidth() + "x" + image.getHeight());
            }
        }
        return entries;
    }

    @Test
    public void passedThroughSVGIsStoredBelowTheBaseURL() throws Exception
    {
        // The base URL is put in front of the stored SVG's path in the page, while the zip keeps
        // the relative entry name.
        HTMLOutputter outputter = new HTMLOutputter(false);
        outputter.setBaseURL("http://host/reports/");
        SVG svg = new SVG();
        // 2000 x 1200 twips is 100 x 60 points.
        svg.setWidth(2000);
        svg.setHeight(1200);
        // The URI is given as the document's location; the content comes from the string.
        svg.setDocument(new SAXSVGDocumentFactory(XMLResourceDescriptor.getXMLParserClassName()).createSVGDocument(
            "file:/drawing.svg", new StringReader("<svg xmlns='http://www.w3.org/2000/svg'><circle r='25'/></svg>")));
        Map<String, String> zip = renderPage(outputter, new HTMLNavigator(), null, svg);
        // With pass-through on, the SVG is stored as an SVG entry and no PNG is made for it.
        assertEquals("[images/svg0001.svg, page1.html]", zip.keySet().toString());
        assertTrue(zip.get("page1.html").contains("src=\"http://host/reports/images/svg0001.svg\""));
    }

    @Test
    public void horizontalLineIsDrawnAPixelHigh() throws Exception
    {
        Line line = new Line();
        // The image must be 100 x 1: 2000 twips at 20 twips a pixel make 100 pixels, and the
        // horizontal line is one pixel high.
        line.setLeft(100);
        line.setTop(200);
        line.setWidth(2000);
        line.setDivisor(1);
        line.setX2(1);
        line.setLineWidth(20);
        Map<String, String> zip = renderPage(new HTMLOutputter(false), new HTMLNavigator(), null, line);
        assertEquals("100x1", zip.get("images/image0001.png"));
    }

    @Test
    public void treeEntryLinksToThePageAsSaved() throws Exception
    {
        // This subclass saves pages as .htm, and the index entry must link to index.htm under that
        // extension.
        HTMLNavigator navigator = new TreeHTMLNavigator()
        {
            protected String getHTMLExtension()
            {
                return ".htm";
            }
        };
        Text text = new Text();
        text.setText("Acme");
        // The group header's id takes the tree:page:0 form, which puts an entry for the page in
        // the tree index.
        Map<String, String> zip = renderPage(new HTMLOutputter(false), navigator, "tree:page:0", text);
        assertTrue(zip.get("index.htm").contains("onclick=\"self.location='index.htm'\""), zip.toString());
    }
}
