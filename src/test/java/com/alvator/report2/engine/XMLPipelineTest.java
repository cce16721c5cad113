/*
 * Renders the orders report as XML through the registry in three ways: plain, paged, and through
 * an XSLT from the repository. It also feeds a hand-built page straight into XMLPageListener.
 * `render` turns name/value pairs into an enabled XML render details entry, runs the pipeline into
 * memory, and returns the UTF-8 text, which `parse` reads back as a JDOM root element. Services
 * come from XLSPipelineTest's register and unregister.
 */
package com.alvator.report2.engine;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alvator.arch.Elixir;
import com.alvator.arch.MimeType;
import com.alvator.data2.DataSourceManager;
import com.alvator.report2.ZKPipelineFactory;
import com.alvator.report2.logical.model.Body;
import com.alvator.report2.logical.model.Detail;
import com.alvator.report2.logical.model.LogicalReport;
import com.alvator.report2.logical.model.Page;
import com.alvator.report2.logical.model.Rectangle;
import com.alvator.report2.logical.model.Text;
import com.alvator.report2.raw.RMLUtil;
import com.alvator.report2.raw.model.Parameter;
import com.alvator.report2.raw.model.RawElementHolder;
import com.alvator.report2.raw.model.RawReport;
import com.alvator.report2.raw.model.RenderDetails;
import com.alvator.v2.repository.Repository;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Collections;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The page structure of repository:/reports/orders.rml as XML through the pipeline registry:
 * plain, paged, and through an XSLT.
 */
public class XMLPipelineTest
{
    /**
     * The MIME type used both to find the XML pipeline and to tag the render details and result.
     */
    private static final MimeType XML = new MimeType("text/xml");

    @BeforeAll
    public static void register() throws Exception
    {
        XLSPipelineTest.register();
    }

    @AfterAll
    public static void unregister()
    {
        XLSPipelineTest.unregister();
    }

    /**
     * Arguments are read in name/value pairs: ("Paged", "Yes") gives one parameter. An odd count
     * makes `details[i + 1]` run past the end of the array.
     */
    private static String render(String... details) throws Exception
    {
        RawReport raw = RMLUtil.readRML(Elixir.get(Repository.class).getFileJ("/reports/orders.rml"), true);
        // With no arguments, no render details are added and the pipeline runs with its defaults.
        if (details.length > 0)
        {
            RenderDetails rd = new RenderDetails();
            rd.setMimeType(XML.value());
            for (int i = 0; i < details.length; i += 2)
            {
                Parameter p = new Parameter(details[i], details[i + 1]);
                p.setEnabled(true);
                rd.addParameter(p);
            }
            raw.addRenderDetails(rd);
        }
        Pipeline pipeline = ZKPipelineFactory.newPipeline(XML, Collections.<String, String>emptyMap());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        pipeline.process(new ReportSource(raw, Elixir.get(DataSourceManager.class)), new StreamResult(out, XML));
        return out.toString("UTF-8");
    }

    private static Element parse(String xml) throws Exception
    {
        return new SAXBuilder().build(new ByteArrayInputStream(xml.getBytes("UTF-8"))).getRootElement();
    }

    @Test
    public void plainPagedAndTransformed() throws Exception
    {
        Element plain = parse(render());
        // Two sequences, one for the orders section and one for the summary.
        assertEquals(2, plain.getChildren("sequence").size());
        Element orders = (Element)plain.getChildren("sequence").get(0);
        assertEquals("Acme", orders.getChild("group-header").getChildText("customer"));
        assertEquals("460", orders.getChild("report-footer").getChildText("grand"));

        Element paged = parse(render("Paged", "Yes"));
        // In paged mode the first sequence is split into two page elements.
        assertEquals(2, ((Element)paged.getChildren("sequence").get(0)).getChildren("page").size());

        // The stylesheet's output replaces the XML, here the two group totals 300 and 160, each
        // followed by ";".
        assertEquals("300;160;", render("XSLTEnabled", "Yes", "XSLT", "repository:/xslt/totals.xsl").trim());
    }

    @Test
    public void textBelowABandIsNamedByTheBandsTag() throws Exception
    {
        // Builds a Page whose body holds a detail part containing a group-footer rectangle that
        // holds the text "460".
        Rectangle box = new Rectangle();
        box.setRaw(new RawElementHolder(RawElementHolder.GROUP_FOOTER));
        Text text = new Text();
        text.setText("460");
        box.addLogicalElement(text);
        Detail part = new Detail();
        part.setRaw(new RawElementHolder(RawElementHolder.DETAIL));
        part.addLogicalElement(box);
        Page page = new Page();
        page.setBody(new Body());
        page.getBody().addBodyPart(part);
        // Every method returns null, so the listener must produce its output without a logical
        // report, render details or raw report.
        PageSource source = new PageSource()
        {
            public LogicalReport getLogicalReport()
            {
                return null;
            }

            public RenderDetails getRenderDetails()
            {
                return null;
            }

            public RawReport getRawReport()
            {
                return null;
            }
        };
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        XMLPageListener listener = new XMLPageListener(new StreamResult(out, XML));
        listener.startReport(source);
        // No endPageSequence call is made, yet the output must still parse, so endReport completes
        // the document.
        listener.startPageSequence(null);
        listener.addPage(page);
        listener.endReport(source);
        Element sequence = parse(out.toString("UTF-8")).getChild("sequence");
        // The text comes out under an element named after its enclosing rectangle's band, nested
        // inside the element for the detail part.
        assertEquals("460", sequence.getChild("detail").getChildText("group-footer"));
    }
}
