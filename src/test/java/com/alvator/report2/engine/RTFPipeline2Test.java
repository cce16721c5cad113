package com.alvator.report2.engine;

import com.alvator.report2.example.RenderExample;

import com.alvator.arch.Elixir;
import com.alvator.arch.MimeTypes;
import com.alvator.data2.DataSourceManager;
import com.alvator.report2.ZKPipelineFactory;
import com.alvator.report2.logical.model.LogicalReport;
import com.alvator.report2.physical.rtf.RTFOutput;
import com.alvator.report2.raw.RMLUtil;
import com.alvator.v2.repository.Repository;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Collections;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/**
 * Renders repository:/reports/boxed-orders.rml (40 orders on Letter paper, a boxed title in the
 * page header, page numbers in the footer) to RTF through the pipeline registry.
 */
public class RTFPipeline2Test
{
    private static Repository s_Repository;

    @BeforeAll
    public static void register() throws Exception
    {
        s_Repository = RenderExample.registerServices(new File(RTFPipeline2Test.class.getResource("repository").toURI()));
    }

    @AfterAll
    public static void unregister()
    {
        XLSPipelineTest.unregister();
    }

    @Test
    public void rendersPagesOfShapesWithDocumentSetup() throws Exception
    {
        assertTrue(ZKPipelineFactory.hasPipeline(MimeTypes.RTF()));
        Pipeline pipeline = ZKPipelineFactory.newPipeline(MimeTypes.RTF(), Collections.<String, String>emptyMap());
        assertEquals(".rtf", pipeline.getFeature(Pipeline.DEFAULT_FILE_EXTENSION));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        pipeline.process(new ReportSource(RMLUtil.readRML(s_Repository.getFileJ("/reports/boxed-orders.rml"), true),
            Elixir.get(DataSourceManager.class)), new StreamResult(out, MimeTypes.RTF()));
        String rtf = out.toString("UTF-8");

        assertTrue(rtf.startsWith("{\\rtf1\\ansi"), rtf);
        assertTrue(rtf.trim().endsWith("}"));
        // Page setup and document information once, from the first page
        assertTrue(rtf.contains("\\paperw12240\\paperh15840\\margl1440\\margt1440\\margr1440\\margb1440"), rtf);
        assertTrue(rtf.contains("{\\info{\\title Boxed orders}{\\author Elixir Report}}"), rtf);
        // Field values, in text boxes; the page count matches the page breaks
        assertTrue(rtf.contains(" Orders by customer\\par}"), rtf);
        assertTrue(rtf.contains(" Z16\\par}"), rtf);
        int pages = rtf.split("\\\\page\n", -1).length;
        assertTrue(pages > 1);
        assertTrue(rtf.contains(" Page " + pages + " of " + pages + "\\par}"), rtf);
        // The boxed title on each page: a yellow fill and a blue outline at the top left margin
        String box = "\\shpleft1440\\shptop1440\\shpright5440\\shpbottom1840";
        assertEquals(2 * pages, rtf.split(java.util.regex.Pattern.quote(box), -1).length - 1);
        assertTrue(rtf.contains("{\\sp{\\sn fillColor}{\\sv 65535}}"), rtf);
        assertTrue(rtf.contains("{\\sp{\\sn lineColor}{\\sv 16711680}}{\\sp{\\sn lineWidth}{\\sv 12700}}"), rtf);
    }

    @Test
    public void logicalReportOfTheRenderWritesAsRTFChunks() throws Exception
    {
        // boxed-orders.rml has no application/rtf render details: the render's own reach the logical report
        RTFPipeline2 pipeline = new RTFPipeline2();
        StreamResult result = new StreamResult(new ByteArrayOutputStream(), MimeTypes.RTF());
        LogicalReport report = pipeline.getLogicalRendererEngine(null).process(new LogicalRendererEngine.Request(pipeline,
            new ReportSource(RMLUtil.readRML(s_Repository.getFileJ("/reports/boxed-orders.rml"), true),
            Elixir.get(DataSourceManager.class)), result, pipeline.getPageListener(result)));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new RTFOutput(report).writeTo(out);
        assertTrue(out.toString("UTF-8").contains("Z16\\par"), out.toString("UTF-8"));
    }
}
