package com.alvator.report2.engine;

import com.alvator.arch.Elixir;
import com.alvator.arch.MimeTypes;
import com.alvator.data2.DataSourceManager;
import com.alvator.data2.function.FunctionFactory;
import com.alvator.data2.function.IFunctionFactory;
import com.alvator.property.IMasterPropertyList;
import com.alvator.report2.IRenderFactory;
import com.alvator.report2.RenderFactory;
import com.alvator.report2.ZKPipelineFactory;
import com.alvator.report2.raw.MasterPropertyList;
import com.alvator.report2.raw.RMLUtil;
import com.alvator.v2.repository.Repository;
import com.typesafe.config.Config;
import com.typesafe.config.ConfigFactory;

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
        s_Repository = new Repository(new File(RTFPipeline2Test.class.getResource("repository").toURI()));
        Elixir.register(Config.class, ConfigFactory.load());
        Elixir.register(Repository.class, s_Repository);
        Elixir.register(DataSourceManager.class, new DataSourceManager());
        Elixir.register(IRenderFactory.class, new RenderFactory());
        Elixir.register(IMasterPropertyList.class, new MasterPropertyList());
        Elixir.register(IFunctionFactory.class, FunctionFactory.INSTANCE);
    }

    @AfterAll
    public static void unregister()
    {
        Elixir.register(Repository.class, null);
        Elixir.register(DataSourceManager.class, null);
        Elixir.register(IRenderFactory.class, null);
        Elixir.register(IMasterPropertyList.class, null);
        Elixir.register(IFunctionFactory.class, null);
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
}
