package com.alvator.report2.engine;

import com.alvator.report2.example.RenderExample;

import com.alvator.arch.Elixir;
import com.alvator.arch.MimeType;
import com.alvator.arch.MimeTypes;
import com.alvator.data2.DataSourceManager;
import com.alvator.report2.ZKPipelineFactory;
import com.alvator.report2.raw.RMLUtil;
import com.alvator.report2.raw.model.Parameter;
import com.alvator.report2.raw.model.RawReport;
import com.alvator.report2.raw.model.RenderDetails;
import com.alvator.v2.repository.Repository;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import jxl.Workbook;
import org.apache.poi.xslf.usermodel.XMLSlideShow;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/**
 * Renders repository:/reports/orders.rml (two pages of orders grouped by customer, then a summary
 * page) to PDF and line-printer text, and repository:/reports/rich-text.rml (two rtf elements) to
 * each output that draws them, through the pipeline registry.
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
        assertTrue(ZKPipelineFactory.hasPipeline(mimeType));
        Pipeline pipeline = ZKPipelineFactory.newPipeline(mimeType, Collections.<String, String>emptyMap());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        pipeline.process(source, new StreamResult(out, mimeType));
        return out.toByteArray();
    }

    @Test
    public void pdfPagesHoldTheirFields() throws Exception
    {
        PdfReader reader = new PdfReader(render(MimeTypes.PDF()));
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
    public void richTextRendersInEveryOutput() throws Exception
    {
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
        try
        {
            Workbook xls = Workbook.getWorkbook(new ByteArrayInputStream(render(MimeTypes.EXCEL(), richText())));
            // a picture for each element, in its cells: the tinted one in the row below the plain one
            assertEquals(2, xls.getSheet(0).getNumberOfImages());
            assertEquals(0.0, xls.getSheet(0).getDrawing(0).getRow(), 0.0);
            assertEquals(1.0, xls.getSheet(0).getDrawing(1).getRow(), 0.0);
            PdfTextExtractor pdf = new PdfTextExtractor(new PdfReader(render(MimeTypes.PDF(), richText())));
            String text = pdf.getTextFromPage(1);
            assertTrue(text.contains("Bold") && text.contains("notes") && text.contains("Tinted remarks"), text);
            MimeType pptx = new MimeType("application/vnd.openxmlformats-officedocument.presentationml.presentation");
            XMLSlideShow show = new XMLSlideShow(new ByteArrayInputStream(render(pptx, richText())));
            assertEquals(2, show.getPictureData().size());
            String rtf = new String(render(MimeTypes.RTF(), richText()), "ISO-8859-1");
            assertTrue(rtf.contains("Tinted remarks"), rtf);
            ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(render(MimeTypes.HTML(), richText())));
            int images = 0;
            for (ZipEntry e; (e = zip.getNextEntry()) != null;)
                images += e.getName().startsWith("images/") ? 1 : 0;
            assertEquals(2, images);
        }
        finally
        {
            Logger.getLogger("").removeHandler(handler);
        }
        assertEquals("[]", logged.toString());
    }

    private static ReportSource richText() throws Exception
    {
        return new ReportSource(RMLUtil.readRML(s_Repository.getFileJ("/reports/rich-text.rml"), true),
            Elixir.get(DataSourceManager.class));
    }
}
