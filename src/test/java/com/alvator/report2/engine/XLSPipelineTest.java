/*
 * Renders the orders report to Excel through the pipeline registry and reads the workbooks back
 * with jxl. It checks sheet splitting, group and grand totals, page numbers, and the engine chosen
 * by render details. `report` and `groupPerPage` build RawReport variants, and `render(RawReport,
 * MimeType)` sends any of them through the registry pipeline for a given MIME type into a byte
 * array; the same bytes path serves the PDF check. A page-listener test drives
 * PagedLogicalRendererEngine directly through a FilterPageListener, and a last test covers the
 * XLSPipeline feature map. `register` and `unregister` are also called by other test classes, so
 * changes to them affect those classes too.
 */
package com.alvator.report2.engine;

import com.alvator.report2.example.RenderExample;

import com.alvator.arch.Elixir;
import com.alvator.arch.MimeType;
import com.alvator.arch.MimeTypes;
import com.alvator.data2.DataSourceManager;
import com.alvator.data2.function.IFunctionFactory;
import com.alvator.property.IMasterPropertyList;
import com.alvator.report2.IRenderFactory;
import com.alvator.report2.ZKPipelineFactory;
import com.alvator.report2.engine.pl.FilterPageListener;
import com.alvator.report2.logical.model.LogicalReport;
import com.alvator.report2.logical.model.Page;
import com.alvator.report2.logical.model.PageSequence;
import com.alvator.report2.raw.RMLUtil;
import com.alvator.report2.raw.model.Parameter;
import com.alvator.report2.raw.model.RawElementHolder;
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

import jxl.Sheet;
import jxl.Workbook;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/**
 * Renders repository:/reports/orders.rml (40 orders of two customers, grouped by customer, with
 * group and grand totals and page numbers) to .xls through the pipeline registry, and reads the
 * workbooks back.
 */
public class XLSPipelineTest
{
    /**
     * Set by `register` before any test and read by the helpers to load the RML files.
     */
    private static Repository s_Repository;

    @BeforeAll
    public static void register() throws Exception
    {
        s_Repository = RenderExample.registerServices(new File(XLSPipelineTest.class.getResource("repository").toURI()));
    }

    @AfterAll
    public static void unregister()
    {
        // Registering null for each service undoes `registerServices`, so test classes that run
        // later start without these registrations.
        Elixir.register(Repository.class, null);
        Elixir.register(DataSourceManager.class, null);
        Elixir.register(IRenderFactory.class, null);
        Elixir.register(IMasterPropertyList.class, null);
        Elixir.register(com.alvator.property.DefaultStyle.class, null);
        Elixir.register(IFunctionFactory.class, null);
    }

    /**
     * A null engine returns the report as read. Otherwise an Excel render details entry is added
     * with one enabled parameter named after the engine and set to "Yes"; the tests pass
     * "Sectioned", "Tree" and "Streamed".
     */
    private static RawReport report(String engine) throws Exception
    {
        RawReport raw = RMLUtil.readRML(s_Repository.getFileJ("/reports/orders.rml"), true);
        if (engine != null)
        {
            RenderDetails rd = new RenderDetails();
            rd.setMimeType(MimeTypes.EXCEL().value());
            Parameter p = new Parameter(engine, "Yes");
            // The parameter is enabled explicitly before it is added to the render details.
            p.setEnabled(true);
            rd.addParameter(p);
            raw.addRenderDetails(rd);
        }
        return raw;
    }

    /**
     * The orders report on pages tall enough for each customer's orders, whose group header forces
     * a page break before it and is an entry of the table of contents.
     */
    static RawReport groupPerPage(Repository repository) throws Exception
    {
        RawReport raw = RMLUtil.readRML(repository.getFileJ("/reports/orders.rml"), true);
        // Sets the A4 page setup's height to 23000, so that with the break below all 24 Acme
        // orders and their total fit on page 1.
        raw.getPageSetup("A4").setHeight(23000);
        RawElementHolder header = raw.getSection("Orders").getGroupList().get(0).getGroupHeader();
        // With the break before the group header, each customer starts on a new page.
        header.setForcePageBreak("Before");
        header.setTableOfContents(true);
        return raw;
    }

    /**
     * The registry lookup is asserted first, so a missing pipeline fails with a clear assertion
     * instead of failing later in `newPipeline`.
     */
    static byte[] render(RawReport raw, MimeType mimeType) throws Exception
    {
        assertTrue(ZKPipelineFactory.hasPipeline(mimeType));
        Pipeline pipeline = ZKPipelineFactory.newPipeline(mimeType, Collections.<String, String>emptyMap());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        pipeline.process(new ReportSource(raw, Elixir.get(DataSourceManager.class)), new StreamResult(out, mimeType));
        return out.toByteArray();
    }

    private static Workbook render(String engine) throws Exception
    {
        // Parses the rendered bytes with jxl so that assertions run on sheets and cells.
        return Workbook.getWorkbook(new ByteArrayInputStream(render(report(engine), MimeTypes.EXCEL())));
    }

    /**
     * Lists sheet names in workbook order, which is page order for the paged engine.
     */
    private static List<String> sheetNames(Workbook wb)
    {
        List<String> names = new ArrayList<String>();
        for (Sheet sheet : wb.getSheets())
        {
            names.add(sheet.getName());
        }
        return names;
    }

    @Test
    public void pagedReportWithGroupsTotalsAndPageNumbers() throws Exception
    {
        Workbook wb = render(null);
        // One sheet per page, each named after its section and page number.
        assertEquals(java.util.Arrays.asList("Orders Page 1", "Orders Page 2", "Orders Page 3"), sheetNames(wb));
        Sheet first = wb.getSheet(0);
        assertEquals("Orders by customer", first.getCell(0, 0).getContents());
        // Acme sorts first; its 24 orders overflow onto page 2, where its total (1+..+24) follows
        assertNotNull(first.findCell("Acme"));
        assertNotNull(first.findCell("A23"));
        assertNull(first.findCell("Zeta"));
        assertNotNull(first.findCell("Page 1 of 3"));
        Sheet second = wb.getSheet(1);
        assertNotNull(second.findCell("A24"));
        assertNull(first.findCell("A24"));
        // 300 is Acme's group total, 160 Zeta's and 460 the grand total (300 + 160).
        assertNotNull(second.findCell("300"));
        assertNotNull(second.findCell("Zeta"));
        assertNotNull(second.findCell("160"));
        assertNotNull(second.findCell("460"));
        assertNotNull(second.findCell("Page 2 of 3"));
        // the summary's sub-report counts the orders
        assertNotNull(wb.getSheet(2).findCell("40"));
        // The total is written as a numeric cell, not as text.
        assertEquals(jxl.CellType.NUMBER, second.findCell("300").getType());
    }

    @Test
    public void renderDetailsChooseTheEngine() throws Exception
    {
        // "Sectioned" gives one sheet per section and "Tree" one per customer group plus the
        // summary.
        assertEquals(java.util.Arrays.asList("Orders", "Summary"), sheetNames(render("Sectioned")));
        assertEquals(java.util.Arrays.asList("Acme", "Zeta", "Summary"), sheetNames(render("Tree")));
        Workbook streamed = render("Streamed");
        // "Streamed" puts the whole report on one sheet, and the page number text reads "Page 1 of
        // 1".
        assertEquals(1, streamed.getNumberOfSheets());
        Sheet all = streamed.getSheet(0);
        assertNotNull(all.findCell("A24"));
        assertNotNull(all.findCell("Z16"));
        assertNotNull(all.findCell("40"));
        assertNotNull(all.findCell("Page 1 of 1"));
    }

    @Test
    public void groupHeaderForcesAPageBreakInXLSAndPDF() throws Exception
    {
        // without the break, Zeta would start on the first page
        Workbook wb = Workbook.getWorkbook(new ByteArrayInputStream(render(groupPerPage(s_Repository), MimeTypes.EXCEL())));
        assertEquals(java.util.Arrays.asList("Orders Page 1", "Orders Page 2", "Orders Page 3"), sheetNames(wb));
        // With the taller page, A24 and Acme's total stay on the first sheet.
        assertNotNull(wb.getSheet(0).findCell("A24"));
        assertNotNull(wb.getSheet(0).findCell("300"));
        assertNull(wb.getSheet(0).findCell("Zeta"));
        // jxl's getCell takes the column first, so this is column 0 of row 1, just below the first
        // row.
        assertEquals("Zeta", wb.getSheet(1).getCell(0, 1).getContents());
        assertNotNull(wb.getSheet(1).findCell("460"));

        // The same raw-report setup rendered to PDF must break the same way, giving three pages
        // with Zeta starting on page 2.
        PdfReader reader = new PdfReader(render(groupPerPage(s_Repository), MimeTypes.PDF()));
        assertEquals(3, reader.getNumberOfPages());
        PdfTextExtractor text = new PdfTextExtractor(reader);
        assertTrue(text.getTextFromPage(1).contains("A24"));
        assertFalse(text.getTextFromPage(1).contains("Zeta"));
        assertTrue(text.getTextFromPage(2).contains("Zeta") && text.getTextFromPage(2).contains("460"));
    }

    @Test
    public void pageListenersNumberCountAndFilter() throws Exception
    {
        final List<Page> pages = new ArrayList<Page>();
        final List<String> calls = new ArrayList<String>();
        // Records each callback name in order, plus the pages it receives, so that the filter's
        // forwarding can be checked.
        PageListener recorder = new PageListener()
        {
            public void startReport(PageSource pageSource)
            {
                calls.add("startReport");
            }

            public void startPageSequence(PageSequence pageSequence)
            {
                calls.add("startPageSequence");
            }

            public void addPage(Page page)
            {
                calls.add("addPage");
                pages.add(page);
            }

            public void endPageSequence(PageSequence pageSequence)
            {
                calls.add("endPageSequence");
            }

            public void endReport(PageSource pageSource)
            {
                calls.add("endReport");
            }
        };
        XLSPipeline pipeline = new XLSPipeline();
        // The StreamResult has no stream because only the logical report and the listener calls
        // are checked. The filter passes pages 2 to 3 to the recorder.
        LogicalReport report = new PagedLogicalRendererEngine().process(new LogicalRendererEngine.Request(pipeline,
            new ReportSource(report(null), Elixir.get(DataSourceManager.class)), new StreamResult(null, MimeTypes.EXCEL()),
            new FilterPageListener(recorder, "2-3")));

        // Both page sequences are still opened and closed: the first forwards only page 2 and the
        // second only page 3, and page 1 never reaches the recorder.
        assertEquals(java.util.Arrays.asList("startReport", "startPageSequence", "addPage", "endPageSequence",
            "startPageSequence", "addPage", "endPageSequence", "endReport"), calls);
        assertEquals(2, pages.size());
        // Pages keep their numbering from the whole report, so the first forwarded page is number
        // 2 and the page count stays 3.
        assertEquals(2, pages.get(0).getPageNumber());
        assertEquals(3, pages.get(1).getPageCount());
        assertEquals("Orders", report.getCaption());
        assertEquals(41, report.getRecordCount());
        assertEquals(2, report.getPageSequence(0).getPageCount());
        // The page refers to the very PageSetup instance held by the logical report, not a copy.
        assertSame(report.getPageSetup("A4"), pages.get(0).getPageSetup());
    }

    @Test
    public void pipelineFeatures()
    {
        XLSPipeline pipeline = new XLSPipeline();
        assertEquals(".xls", pipeline.getFeature(Pipeline.DEFAULT_FILE_EXTENSION));
        pipeline.setFeature("Debug", "Yes");
        // Setting a feature the pipeline does not support is ignored without an error.
        pipeline.setFeature("Unknown", "x");
        assertEquals("Yes", pipeline.getFeature("Debug"));
        assertFalse(pipeline.supportsFeature("Unknown"));
        // After dispose, not even the built-in extension feature is reported as supported.
        pipeline.dispose();
        assertFalse(pipeline.supportsFeature(Pipeline.DEFAULT_FILE_EXTENSION));
    }
}
