/*
 * Renders repository reports through pipelines that ZKPipelineFactory provides by MIME type, then
 * reads the bytes back with one library per format. jxl reads XLS, the lowagie PdfReader reads PDF
 * text and objects, PDFBox rasterizes a PDF page, POI reads PPTX, and ZipInputStream opens the
 * zipped HTML, DOCX and PPTX parts. Services are registered once from the repository directory
 * beside this class and torn down through XLSPipelineTest. source, stockSummary, pictures and
 * richText build ReportSources from RML and the DataSourceManager looked up with Elixir. drawings
 * runs the logical renderer engine itself, with a page listener that adds elements to each page
 * before the pipeline's listener gets it.
 */
package com.alvator.report2.engine;

import com.alvator.report2.example.RenderExample;

import com.alvator.arch.Elixir;
import com.alvator.arch.MimeType;
import com.alvator.arch.MimeTypes;
import com.alvator.data2.DataSourceManager;
import com.alvator.report2.RenderException;
import com.alvator.report2.logical.model.BodyPart;
import com.alvator.report2.logical.model.Graph;
import com.alvator.report2.logical.model.Grid;
import com.alvator.report2.logical.model.LogicalElement;
import com.alvator.report2.logical.model.Page;
import com.alvator.report2.logical.model.PageSequence;
import com.alvator.report2.logical.model.Rectangle;
import com.alvator.report2.logical.model.SVG;
import com.alvator.report2.logical.model.SizableElement;
import com.alvator.report2.ZKPipelineFactory;
import com.alvator.report2.raw.RMLUtil;
import com.alvator.report2.raw.model.Parameter;
import com.alvator.report2.raw.model.RawReport;
import com.alvator.report2.raw.model.RenderDetails;
import com.alvator.report2.raw.model.SectionInvocation;
import com.alvator.report2.util.ImageLoader;
import com.alvator.v2.repository.Repository;
import com.lowagie.text.pdf.PRStream;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfObject;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.imageio.ImageIO;

import jxl.Sheet;
import jxl.Workbook;
import jxl.format.Colour;
import org.apache.batik.anim.dom.SAXSVGDocumentFactory;
import org.apache.batik.util.XMLResourceDescriptor;
import org.apache.pdfbox.Loader;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.apache.poi.xslf.usermodel.XMLSlideShow;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/**
 * Renders repository:/reports/orders.rml (two pages of orders grouped by customer, then a summary
 * page) to PDF and line-printer text, repository:/reports/stock-summary.rml (sections of
 * stock.rml) to XLS and PDF, repository:/reports/pictures.rml (a logo larger than its box, the
 * logo stretched, a script's pickup image and a field in a bordered box) to every output with
 * pictures, and repository:/reports/rich-text.rml (two rtf elements) to each output that draws
 * them, through the pipeline registry.
 */
public class OutputPipelinesTest
{
    private static Repository s_Repository;

    @BeforeAll
    public static void register() throws Exception
    {
        s_Repository = RenderExample.registerServices(new File(OutputPipelinesTest.class.getResource("repository").toURI()));
    }

    @AfterAll
    public static void unregister()
    {
        XLSPipelineTest.unregister();
    }

    /**
     * Reads orders.rml and adds render details for the MIME type. With a non-null key it also adds
     * one enabled parameter carrying the value.
     */
    static ReportSource source(MimeType mimeType, String key, String value) throws Exception
    {
        RawReport raw = RMLUtil.readRML(s_Repository.getFileJ("/reports/orders.rml"), true);
        RenderDetails rd = new RenderDetails();
        rd.setMimeType(mimeType.value());
        if (key != null)
        {
            Parameter p = new Parameter(key, value);
            p.setEnabled(true);
            rd.addParameter(p);
        }
        raw.addRenderDetails(rd);
        return new ReportSource(raw, Elixir.get(DataSourceManager.class));
    }

    private static byte[] render(MimeType mimeType) throws Exception
    {
        return render(mimeType, source(mimeType, null, null));
    }

    private static byte[] render(MimeType mimeType, ReportSource source) throws Exception
    {
        // Checks that a pipeline is registered for the type before creating one, passing an empty
        // string map, and collects everything it writes in memory.
        assertTrue(ZKPipelineFactory.hasPipeline(mimeType));
        Pipeline pipeline = ZKPipelineFactory.newPipeline(mimeType, Collections.<String, String>emptyMap());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        pipeline.process(source, new StreamResult(out, mimeType));
        return out.toByteArray();
    }

    private static ReportSource stockSummary() throws Exception
    {
        RawReport raw = RMLUtil.readRML(s_Repository.getFileJ("/reports/stock-summary.rml"), true);
        return new ReportSource(raw, Elixir.get(DataSourceManager.class));
    }

    /**
     * stock-summary.rml has a sub-report and a section invocation naming sections of stock.rml,
     * which has the data source, the style and the page setup they use.
     */
    @Test
    public void sectionsOfAnotherReport() throws Exception
    {
        // XLS: the summary sheet comes first, then a sheet for stock.rml's section, whose style
        // gives the Bolt cell a yellow background.
        Workbook wb = Workbook.getWorkbook(new ByteArrayInputStream(render(MimeTypes.EXCEL(), stockSummary())));
        Sheet summary = wb.getSheet(0);
        assertNotNull(summary.findCell("2"));
        Sheet stock = wb.getSheet(1);
        assertEquals(Colour.YELLOW, stock.findCell("Bolt").getCellFormat().getBackgroundColour());
        assertNotNull(stock.findCell("Nut"));
        assertNotNull(stock.findCell("12"));

        PdfReader reader = new PdfReader(render(MimeTypes.PDF(), stockSummary()));
        // Both parts land in one PDF, and each page keeps its own size; widths are in points.
        assertEquals(2, reader.getNumberOfPages());
        // the first page is A4, the other report's section keeps its Letter page setup
        assertEquals(595.3f, reader.getPageSize(1).getWidth(), 0.1f);
        assertEquals(612f, reader.getPageSize(2).getWidth(), 0.1f);
        PdfTextExtractor text = new PdfTextExtractor(reader);
        assertTrue(text.getTextFromPage(1).contains("2"));
        String second = text.getTextFromPage(2);
        assertTrue(second.contains("Bolt") && second.contains("Nut") && second.contains("12"), second);
    }

    @Test
    public void anotherReportThatIsNotFoundIsNamed() throws Exception
    {
        ReportSource source = stockSummary();
        ((SectionInvocation)source.getRawReport().getSequenceStep(1)).setReportName("/reports/missing.rml");
        RenderException e = assertThrows(RenderException.class, () -> render(MimeTypes.EXCEL(), source));
        assertTrue(e.getMessage().contains("/reports/missing.rml"), e.getMessage());
    }

    private static String pictures(MimeType mimeType) throws Exception
    {
        // The bytes become an ISO-8859-1 string, which maps each byte to one char and back.
        // Callers recover the exact bytes with getBytes("ISO-8859-1") for the zip, XLS and PDF
        // readers.
        byte[] bytes = render(mimeType, new ReportSource(RMLUtil.readRML(s_Repository.getFileJ("/reports/pictures.rml"), true),
            Elixir.get(DataSourceManager.class)));
        return new String(bytes, "ISO-8859-1");
    }

    /**
     * @return the text of the zip's entry
     */
    private static String entry(String zip, String name) throws Exception
    {
        // Scans for the named entry and decodes it as UTF-8. When no entry matches, fail throws,
        // and its generic return type lets the call stand as the return value.
        ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip.getBytes("ISO-8859-1")));
        for (ZipEntry e; (e = in.getNextEntry()) != null;)
        {
            if (e.getName().equals(name))
            {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                for (int c; (c = in.read()) != -1;)
                    bytes.write(c);
                return bytes.toString("UTF-8");
            }
        }
        return fail(name);
    }

    private static int count(String s, String part)
    {
        // Counts occurrences of part taken literally, by way of Pattern.quote. The limit -1 keeps
        // trailing empty pieces, so a match at the very end still counts: count("a<b<", "<")
        // splits into a, b and "" and gives 2.
        return s.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    @Test
    public void pdfPagesHoldTheirFields() throws Exception
    {
        PdfReader reader = new PdfReader(render(MimeTypes.PDF()));
        // Page 1 must end before Zeta's group, which begins on page 2.
        assertEquals(3, reader.getNumberOfPages());
        // A4 in points
        assertEquals(595.3f, reader.getPageSize(1).getWidth(), 0.1f);
        PdfTextExtractor text = new PdfTextExtractor(reader);
        String first = text.getTextFromPage(1);
        assertTrue(first.contains("Orders by customer"), first);
        assertTrue(first.contains("A23"), first);
        assertTrue(first.contains("Page 1 of 3"), first);
        assertFalse(first.contains("Zeta"), first);
        String second = text.getTextFromPage(2);
        assertTrue(second.contains("A24") && second.contains("Zeta") && second.contains("460"), second);
        assertTrue(text.getTextFromPage(3).contains("40"));
    }

    @Test
    public void lineprinterPagesPlaceFieldsByRowAndColumn() throws Exception
    {
        String all = new String(render(MimeType.apply("text/plain")), "ISO-8859-1");
        // Pages are split on carriage return plus form feed. The limit -1 keeps the empty piece
        // after the last form feed, so three pages give four pieces.
        String[] pages = all.split("\r\f", -1);
        // three pages, each ended by a form feed
        assertEquals(4, pages.length);
        assertEquals("", pages[3]);
        String[] lines = pages[0].split("\r\n");
        // cells of 150 x 300 twips: the header at row 0, the group header at 400 (row 1), the first
        // detail at 800 (row 2) with its amount at x 4000 (column 26)
        assertEquals("Orders by customer", lines[0]);
        assertEquals("Acme", lines[1]);
        assertTrue(lines[2].startsWith("A1 "), lines[2]);
        assertEquals('1', lines[2].charAt(26), lines[2]);
        assertTrue(pages[1].contains("Page 2 of 3"));
    }

    @Test
    public void everyOutputDrawsEachPictureOnceAndTheBoxedField() throws Exception
    {
        Workbook xls = Workbook.getWorkbook(new ByteArrayInputStream(pictures(MimeTypes.EXCEL()).getBytes("ISO-8859-1")));
        Sheet sheet = xls.getSheet(0);
        // Three pictures are expected: the clipped logo, the stretched logo and the pickup image.
        assertEquals(3, sheet.getNumberOfImages());
        // the logo, clipped and stretched, starts with its red half; the pickup image does not
        int red = 0;
        for (int i = 0; i < 3; i++)
        {
            // 0xffff0000 is opaque pure red, checked at each picture's top-left pixel.
            red += (ImageIO.read(new ByteArrayInputStream(sheet.getDrawing(i).getImageData())).getRGB(0, 0) == 0xffff0000) ? 1 : 0;
        }
        assertEquals(2, red);
        // The boxed field's text must be a cell the sheet can find.
        assertNotNull(sheet.findCell("Boxed field"));

        // PPTX, RTF, HTML and DOCX each count their own picture marker: p:pic elements, \pict
        // groups, img tags and r:embed references, with three of each expected.
        String slide = entry(pictures(MimeType.apply("application/vnd.openxmlformats-officedocument.presentationml.presentation")),
            "ppt/slides/slide1.xml");
        assertEquals(3, count(slide, "<p:pic>"));
        assertTrue(slide.contains("Boxed field"), slide);

        String rtf = pictures(MimeTypes.RTF());
        assertEquals(3, count(rtf, "\\pict"));
        assertTrue(rtf.contains("Boxed field"));

        String page = entry(pictures(MimeTypes.HTML()), "page1.html");
        assertEquals(3, count(page, "<img "));
        assertTrue(page.contains("Boxed field"), page);

        String docx = entry(pictures(MimeTypes.DOCX()), "word/document.xml");
        assertEquals(3, count(docx, "r:embed="));
        assertTrue(docx.contains("Boxed field"), docx);

        PdfReader pdf = new PdfReader(pictures(MimeTypes.PDF()).getBytes("ISO-8859-1"));
        assertTrue(new PdfTextExtractor(pdf).getTextFromPage(1).contains("Boxed field"));
        int images = 0;
        red = 0;
        // Walks the PDF's cross-reference table from object 1, since object 0 is never a real
        // object, and counts image streams in DeviceRGB. The first three bytes of each stream are
        // taken as the top-left pixel, and 255, 0, 0 counts as red.
        for (int i = 1; i < pdf.getXrefSize(); i++)
        {
            PdfObject o = pdf.getPdfObject(i);
            if ((o instanceof PRStream) && PdfName.IMAGE.equals(((PRStream)o).get(PdfName.SUBTYPE))
                && PdfName.DEVICERGB.equals(((PRStream)o).get(PdfName.COLORSPACE)))
            {
                byte[] rgb = PdfReader.getStreamBytes((PRStream)o);
                images++;
                // & 0xff turns the signed byte into 0..255 before comparing it with 0xff.
                red += ((rgb[0] & 0xff) == 0xff) && (rgb[1] == 0) && (rgb[2] == 0) ? 1 : 0;
            }
        }
        assertEquals(3, images);
        assertEquals(2, red);
    }

    @Test
    public void scriptHandsOverAResourceImageByPickupKey() throws Exception
    {
        // The script loads com/alvator/icons/render2/pdf.png (16 x 16 pixels, 20 twips each) and
        // parks it with ImageLoader.addImage; the image element picks it up by the key.
        assertEquals(16, ImageLoader.loadFromPath("com/alvator/icons/render2/pdf.png").getWidth(null));
        String rtf = pictures(MimeTypes.RTF());
        // RTF gives picw and pich in pixels and the goal sizes in twips: 16 pixels at 20 twips
        // each make 320.
        assertTrue(rtf.contains("\\picw16\\pich16\\picwgoal320\\pichgoal320"));
    }

    @Test
    public void logoLargerThanItsBoxIsClipped() throws Exception
    {
        // 60 x 40 pixels (1200 x 800 twips) in a 900 x 600 box: its top left 45 x 30 pixels show;
        // stretched into 2400 x 600 it shows whole
        String rtf = pictures(MimeTypes.RTF());
        // Of the clipped logo, 900 / 20 = 45 by 600 / 20 = 30 pixels are kept. The stretched one
        // keeps all 60 x 40 pixels and is scaled to its 2400 x 600 twip box.
        assertTrue(rtf.contains("\\picw45\\pich30\\picwgoal900\\pichgoal600"));
        assertTrue(rtf.contains("\\picw60\\pich40\\picwgoal2400\\pichgoal600"));
    }

    @Test
    public void richTextRendersInEveryOutput() throws Exception
    {
        // Collects every message at WARNING or above. The handler sits on the root logger, so
        // records from any logger that hands them on to its parents arrive here.
        final List<String> logged = new ArrayList<String>();
        Handler handler = new Handler()
        {
            public void publish(LogRecord r)
            {
                if (r.getLevel().intValue() >= Level.WARNING.intValue())
                    logged.add(r.getMessage());
            }

            public void flush()
            {
            }

            public void close()
            {
            }
        };
        Logger.getLogger("").addHandler(handler);
        // The handler is removed in finally, so it never outlives the test, and the check on the
        // log runs only after it is gone.
        try
        {
            Workbook xls = Workbook.getWorkbook(new ByteArrayInputStream(render(MimeTypes.EXCEL(), richText())));
            // a picture for each element, in its cells: the tinted one in the row below the plain one
            assertEquals(2, xls.getSheet(0).getNumberOfImages());
            // Drawing rows are 0-based.
            assertEquals(0.0, xls.getSheet(0).getDrawing(0).getRow(), 0.0);
            assertEquals(1.0, xls.getSheet(0).getDrawing(1).getRow(), 0.0);
            PdfTextExtractor pdf = new PdfTextExtractor(new PdfReader(render(MimeTypes.PDF(), richText())));
            String text = pdf.getTextFromPage(1);
            assertTrue(text.contains("Bold") && text.contains("notes") && text.contains("Tinted remarks"), text);
            MimeType pptx = new MimeType("application/vnd.openxmlformats-officedocument.presentationml.presentation");
            XMLSlideShow show = new XMLSlideShow(new ByteArrayInputStream(render(pptx, richText())));
            // PPTX holds one picture per rich text element.
            assertEquals(2, show.getPictureData().size());
            String rtf = new String(render(MimeTypes.RTF(), richText()), "ISO-8859-1");
            assertTrue(rtf.contains("Tinted remarks"), rtf);
            ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(render(MimeTypes.HTML(), richText())));
            // HTML stores one image entry per element under images/.
            int images = 0;
            for (ZipEntry e; (e = zip.getNextEntry()) != null;)
                images += e.getName().startsWith("images/") ? 1 : 0;
            assertEquals(2, images);
        }
        finally
        {
            Logger.getLogger("").removeHandler(handler);
        }
        // Any warning from the five renders fails the test here, with its message listed.
        assertEquals("[]", logged.toString());
    }

    /**
     * rich-text.rml is also the report that drawings adds its elements to.
     */
    private static ReportSource richText() throws Exception
    {
        return new ReportSource(RMLUtil.readRML(s_Repository.getFileJ("/reports/rich-text.rml"), true),
            Elixir.get(DataSourceManager.class));
    }

    /**
     * A caller's page listener adds, to the first body part: a graph of three nodes (190 x 90
     * points laid out) stretched into a yellow 250 x 80 point box and clipped by a yellow 150 x 70
     * one, a 2 x 2 grid with green box lines, and an SVG in a rectangle with a 1 point green border.
     */
    private static byte[] drawings(MimeType mimeType) throws Exception
    {
        // Cast to AbstractPipeline to reach its page listener and logical renderer engine, which
        // drawings drives itself instead of calling process.
        AbstractPipeline pipeline = (AbstractPipeline)ZKPipelineFactory.newPipeline(mimeType, Collections.<String, String>emptyMap());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        StreamResult result = new StreamResult(out, mimeType);
        // The pipeline's own listener for this result. caller wraps it and passes each event
        // straight on, except addPage, which first adds elements.
        final PageListener next = pipeline.getPageListener(result);
        PageListener caller = new PageListener()
        {
            public void startReport(PageSource pageSource) throws RenderException
            {
                next.startReport(pageSource);
            }

            public void startPageSequence(PageSequence pageSequence) throws RenderException
            {
                next.startPageSequence(pageSequence);
            }

            public void addPage(Page page) throws RenderException
            {
                try
                {
                    // Everything goes into the page's first body part, and the additions are made
                    // before next.addPage so the pipeline gets the page with them.
                    BodyPart part = page.getBody().getBodyPart(0);
                    // Three nodes a, b and c, with edges from a to b and from a to c, laid out
                    // hierarchically.
                    String json = "{\"id\": \"g\", \"nodes\": [{\"id\": \"a\"}, {\"id\": \"b\"}, {\"id\": \"c\"}],"
                        + " \"edges\": [{\"source\": \"a\", \"target\": \"b\"}, {\"source\": \"a\", \"target\": \"c\"}]}";
                    for (String mode : new String[] {"Stretch", "Clip"})
                    {
                        Graph graph = new Graph();
                        graph.setJSONData(json);
                        graph.setGraphLayout("hierarchical");
                        graph.setSizeMode(mode);
                        // The Clip box sits at 1000,4000 and is 3000 x 1400 twips (150 x 70
                        // points). The Stretch box sits at 5000,4000 and is 5000 x 1600 twips (250
                        // x 80 points). Neither gets a border colour, so both are yellow.
                        part.addLogicalElement(mode.equals("Clip") ? box(graph, 1000, 4000, 3000, 1400, null)
                            : box(graph, 5000, 4000, 5000, 1600, null));
                    }
                    Grid grid = new Grid();
                    // A 2 x 2 grid of boxes drawn in character mode for the two lines QW and KX,
                    // with green lines at the top, sides and bottom of each box.
                    grid.setLineGridProgression("Box-Count 2 2");
                    grid.setLineGridMode("Character");
                    grid.setFontName("SansSerif");
                    grid.setFontSize(240);
                    grid.setText("QW\nKX");
                    grid.setFontColor("#000000");
                    grid.setBoxBorderColor("#00FF00");
                    grid.setBoxBorderTop(true);
                    grid.setBoxBorderSide(true);
                    grid.setBoxBorderBottom(true);
                    grid.setBoxBorderHeight(100);
                    // 1600 x 1600 twips at 1000,7000 makes 80 points square.
                    grid.setLeft(1000);
                    grid.setTop(7000);
                    grid.setWidth(1600);
                    grid.setHeight(1600);
                    part.addLogicalElement(grid);
                    SVG svg = new SVG();
                    // At 96 dpi the SVG's 100 x 60 point box comes out as 133 x 80 pixels, since
                    // 100 x 96 / 72 = 133.3.
                    svg.setImageResolution(96);
                    svg.setDocument(new SAXSVGDocumentFactory(XMLResourceDescriptor.getXMLParserClassName()).createSVGDocument(
                        "file:/drawing.svg", new StringReader("<svg xmlns='http://www.w3.org/2000/svg'>"
                        + "<circle cx='30' cy='30' r='25' fill='red'/><rect x='70' y='5' width='45' height='50' fill='blue'/></svg>")));
                    // The SVG's box gets a green 1 point border, which the XLS check looks for
                    // around the drawing.
                    part.addLogicalElement(box(svg, 5000, 7000, 2000, 1200, "#00FF00"));
                }
                catch (java.io.IOException e)
                {
                    // addPage may only throw RenderException, so the IOException from parsing the
                    // SVG is wrapped.
                    throw new RenderException(e.toString(), e);
                }
                next.addPage(page);
            }

            public void endPageSequence(PageSequence pageSequence) throws RenderException
            {
                next.endPageSequence(pageSequence);
            }

            public void endReport(PageSource pageSource) throws RenderException
            {
                next.endReport(pageSource);
            }
        };
        ReportSource source = richText();
        // caller is handed to the engine in the request, and result's buffer is read once process
        // returns.
        pipeline.getLogicalRendererEngine(source).process(new LogicalRendererEngine.Request(pipeline, source, result, caller));
        return out.toByteArray();
    }

    /**
     * @return a rectangle at the twips given holding the element at the same place: yellow
     * without a border colour, else with a 1 point border of that colour
     */
    private static Rectangle box(SizableElement element, int left, int top, int width, int height, String border)
    {
        // The rectangle and the element get the same left, top, width and height, and then the
        // element is nested in the rectangle.
        Rectangle box = new Rectangle();
        for (SizableElement e : new SizableElement[] {box, element})
        {
            e.setLeft(left);
            e.setTop(top);
            e.setWidth(width);
            e.setHeight(height);
        }
        if (border == null)
        {
            box.setBackgroundColor("#FFFF00");
            box.setBorderStyle("None");
        }
        else
        {
            box.setBorderStyle("Solid");
            // 20 twips make the 1 point border.
            box.setBorderWidth(20);
            box.setBorderColor(border);
            box.setBorderLeft(true);
            box.setBorderTop(true);
            box.setBorderRight(true);
            box.setBorderBottom(true);
        }
        box.addLogicalElement(element);
        return box;
    }

    /**
     * @return left, top, right and bottom of the pixels in the region that are neither white, yellow
     * nor a blend of the two
     */
    private static double[] drawn(BufferedImage image, int left, int top, int right, int bottom)
    {
        // The extent starts inverted, with the minimums at the far edges and the maximums at the
        // near ones, so each drawn pixel pulls it in. With no pixel found it stays inverted. Right
        // and bottom are exclusive.
        double[] extent = {right, bottom, left, top};
        for (int y = top; y < bottom; y++)
        {
            for (int x = left; x < right; x++)
            {
                // Masking off blue leaves red and green. White, yellow and any blend of the two
                // have both at 0xff and are skipped, while any pixel with red or green below 0xff
                // counts as drawn.
                if ((image.getRGB(x, y) & 0xffff00) != 0xffff00)
                {
                    extent[0] = Math.min(extent[0], x);
                    extent[1] = Math.min(extent[1], y);
                    extent[2] = Math.max(extent[2], x);
                    extent[3] = Math.max(extent[3], y);
                }
            }
        }
        return extent;
    }

    @Test
    public void drawingsOfTheCallerStayInTheirBoxes() throws Exception
    {
        // PDF at a pixel a point, the page margin 36 points: the stretched graph fills its box at
        // 286..536 x 236..316, the clipped one is cut at the edges of 86..236 x 236..306
        BufferedImage page = new PDFRenderer(Loader.loadPDF(drawings(MimeTypes.PDF()))).renderImage(0);
        // The two search windows do not overlap, so each finds one graph, and each side may be off
        // by up to 3 pixels.
        double[] stretched = drawn(page, 240, 200, 580, 360);
        assertArrayEquals(new double[] {286, 236, 536, 316}, stretched, 3, java.util.Arrays.toString(stretched));
        double[] clipped = drawn(page, 40, 200, 280, 360);
        assertArrayEquals(new double[] {86, 236, 236, 306}, clipped, 3, java.util.Arrays.toString(clipped));

        // HTML: each box of the grid has its green lines; the SVG is drawn at 96 dpi (133 x 80
        // pixels) and shown at the 100 x 60 points of its box
        byte[] zip = drawings(MimeTypes.HTML());
        String html = entry(new String(zip, "ISO-8859-1"), "page1.html");
        // Cuts the page before the first grid character Q, then back to the last div opening,
        // which is the box holding it.
        String cell = html.substring(0, html.indexOf(">\nQ\n"));
        cell = cell.substring(cell.lastIndexOf("<div"));
        for (String side : new String[] {"top", "bottom", "left", "right"})
            assertTrue(cell.contains("border-" + side + ":1px solid #00ff00"), cell);
        // The SVG is the last img on the page, since it was added last.
        String svg = html.substring(html.lastIndexOf("<img "));
        assertTrue(svg.contains("width:100px; height:60px;"), svg);
        ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip));
        List<String> sizes = new ArrayList<String>();
        for (ZipEntry e; (e = in.getNextEntry()) != null;)
        {
            if (e.getName().startsWith("images/"))
            {
                BufferedImage image = ImageIO.read(in);
                sizes.add(image.getWidth() + "x" + image.getHeight());
            }
        }
        // 133 x 80 is 100 x 60 points at 96 / 72 pixels a point, with the fraction dropped.
        assertTrue(sizes.contains("133x80"), sizes.toString());

        // XLS: the SVG's picture has its green border around the drawing, not a green ground
        Workbook xls = Workbook.getWorkbook(new ByteArrayInputStream(drawings(MimeTypes.EXCEL())));
        // Drawing 2 is read as the SVG's picture. (0, 40) on its left edge must be the green
        // border, (31, 31) the red of the circle, and (64, 40) further in must not be green, so
        // the border does not fill the ground.
        BufferedImage picture = ImageIO.read(new ByteArrayInputStream(xls.getSheet(0).getDrawing(2).getImageData()));
        assertEquals(0xff00ff00, picture.getRGB(0, 40));
        assertEquals(0xffff0000, picture.getRGB(31, 31));
        assertNotEquals(0xff00ff00, picture.getRGB(64, 40));
    }
}
