/*
 * Renders the orders report to a PowerPoint file through the pipeline registry and reads the
 * slides back with POI to check slide count, text, font size and slide size. Services are
 * registered once before the tests from the test's "repository" resource directory and cleared
 * afterwards through XLSPipelineTest. The test looks up a pipeline by the PPTX MIME type, writes
 * into memory, then parses those bytes. The `text` helper flattens a slide's text shapes so that
 * `contains` checks can see all of a slide's text at once.
 */
package com.alvator.report2.engine;

import com.alvator.report2.example.RenderExample;

import com.alvator.arch.Elixir;
import com.alvator.arch.MimeType;
import com.alvator.data2.DataSourceManager;
import com.alvator.report2.ZKPipelineFactory;
import com.alvator.report2.raw.RMLUtil;
import com.alvator.v2.repository.Repository;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Collections;
import java.util.List;

import org.apache.poi.xslf.usermodel.XMLSlideShow;
import org.apache.poi.xslf.usermodel.XSLFShape;
import org.apache.poi.xslf.usermodel.XSLFSlide;
import org.apache.poi.xslf.usermodel.XSLFTextShape;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/**
 * Renders repository:/reports/orders.rml (two pages of orders grouped by customer, then a summary
 * page) to .pptx through the pipeline registry and reads the slides back with POI.
 */
public class PPTPipelineTest
{
    /**
     * The OOXML presentation MIME type, used both to find the pipeline in the registry and to tag
     * the StreamResult.
     */
    private static final MimeType PPTX = new MimeType("application/vnd.openxmlformats-officedocument.presentationml.presentation");

    private static Repository s_Repository;

    @BeforeAll
    public static void register() throws Exception
    {
        // Keeps the returned Repository so that the test can read the RML file from it; the other
        // services are reached through `Elixir.get`.
        s_Repository = RenderExample.registerServices(new File(PPTPipelineTest.class.getResource("repository").toURI()));
    }

    @AfterAll
    public static void unregister()
    {
        // Shares the teardown of XLSPipelineTest, which registers null for each service that
        // `registerServices` put in place.
        XLSPipelineTest.unregister();
    }

    /**
     * Joins the text of each text shape in the slide's shape order, one shape per line; pictures
     * and other non-text shapes are skipped.
     */
    private static String text(XSLFSlide slide)
    {
        StringBuilder sb = new StringBuilder();
        for (XSLFShape shape : slide.getShapes())
        {
            if (shape instanceof XSLFTextShape)
            {
                sb.append(((XSLFTextShape)shape).getText()).append('\n');
            }
        }
        return sb.toString();
    }

    @Test
    public void onePagePerSlideWithFieldsAndPageNumbers() throws Exception
    {
        assertTrue(ZKPipelineFactory.hasPipeline(PPTX));
        // An empty feature map, so the pipeline runs with its defaults.
        Pipeline pipeline = ZKPipelineFactory.newPipeline(PPTX, Collections.<String, String>emptyMap());
        assertEquals(".pptx", pipeline.getFeature(Pipeline.DEFAULT_FILE_EXTENSION));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        pipeline.process(new ReportSource(RMLUtil.readRML(s_Repository.getFileJ("/reports/orders.rml"), true),
            Elixir.get(DataSourceManager.class)), new StreamResult(out, PPTX));

        // Parses the bytes just written, so the checks below see what a reader of the file would
        // see.
        XMLSlideShow show = new XMLSlideShow(new ByteArrayInputStream(out.toByteArray()));
        List<XSLFSlide> slides = show.getSlides();
        // Three slides for a three-page report means exactly one slide per page.
        assertEquals(3, slides.size());
        String first = text(slides.get(0));
        assertTrue(first.contains("Orders by customer"), first);
        assertTrue(first.contains("A23"), first);
        // A23 present but A24 absent places the page break between those two orders.
        assertFalse(first.contains("A24"), first);
        assertTrue(first.contains("Page 1 of 3"), first);
        // font sizes are twips: 200 is 10 pt
        XSLFTextShape title = (XSLFTextShape)slides.get(0).getShapes().get(2);
        assertEquals(10.0, title.getTextParagraphs().get(0).getTextRuns().get(0).getFontSize(), 0.001);
        String second = text(slides.get(1));
        // The second slide carries Acme's overflow from A24 on and the whole Zeta group.
        assertTrue(second.contains("A24") && second.contains("Zeta") && second.contains("Page 2 of 3"), second);
        // the summary's sub-report counts the orders
        assertTrue(text(slides.get(2)).contains("40"));
        // the page size (A4 in twips) becomes the slide size in points
        assertEquals(595, show.getPageSize().width, 1);
    }
}
