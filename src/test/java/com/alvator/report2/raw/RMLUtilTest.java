/*
 * Loads a sample RML file from the test resources with RMLUtil and checks many of its parsed
 * values in check. The second test writes the parsed RawReport through Out into a JDOM SAXHandler,
 * serialises the document and parses that text again. check passing in both tests shows that the
 * values survive a write and read cycle. Both tests need the master property list registered with
 * Elixir: setUp registers it before each test and tearDown removes it afterwards.
 */
package com.alvator.report2.raw;

import com.alvator.arch.Elixir;
import com.alvator.arch.ElxLoggerJ;
import com.alvator.property.IMasterPropertyList;
import com.alvator.report2.logical.model.BeanMap;
import com.alvator.report2.raw.model.DataSource;
import com.alvator.report2.raw.model.Field;
import com.alvator.report2.raw.model.Image;
import com.alvator.report2.raw.model.RawElementHolder;
import com.alvator.report2.raw.model.RawModelElement;
import com.alvator.report2.raw.model.RawReport;
import com.alvator.report2.raw.model.Section;
import com.alvator.report2.raw.model.SectionInvocation;
import com.alvator.sax.AbstractSAXOut;
import com.alvator.sax.IBaseSAXOut;
import com.alvator.sax.IBean;
import com.alvator.sax.IBeanSAXOut;
import com.alvator.sax.delegates.BaseStringSAXOut;
import com.alvator.v2.repository.FileObject;
import com.alvator.v2.repository.Repository;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import org.jdom.input.SAXHandler;
import org.jdom.output.XMLOutputter;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/**
 * Reads a sample RML file, and reads back what the raw beans' writers make of it.
 */
public class RMLUtilTest
{
    /**
     * Set afresh in setUp before each test.
     */
    private FileObject sample;

    @BeforeEach
    public void setUp() throws Exception
    {
        Elixir.register(IMasterPropertyList.class, new MasterPropertyList());
        // The repository is rooted at the /rml resource directory, so the sample is found by its
        // path inside that directory.
        sample = new Repository(new File(getClass().getResource("/rml").toURI())).getFileJ("/reports/sample.rml");
    }

    @AfterEach
    public void tearDown()
    {
        // Registering null clears the property list, so tests run later do not see it.
        Elixir.register(IMasterPropertyList.class, null);
    }

    @Test
    public void readsSample() throws Exception
    {
        RawReport r = RMLUtil.readRML(sample, false);
        check(r);
        // The report keeps the very file object it was read from.
        assertSame(sample, r.getFileObject());
        // The detail band's style takes BorderWidth from its base style; its field inherits the
        // band's vertical alignment but not the border width.
        RawElementHolder detail = r.getSection("Main").getDetail();
        Field amount = (Field)detail.getRawElementList().get(0);
        assertEquals(20, detail.getPropertyValue(RawModelElement.BORDER_WIDTH));
        assertEquals("Center", amount.getVerticalAlign());
        assertEquals(0, amount.getBorderWidth());
    }

    @Test
    public void writtenReportReadsBack() throws Exception
    {
        SAXHandler handler = new SAXHandler();
        // Constructing Out writes the whole report into the handler, so the document can be read
        // straight afterwards.
        new Out(handler, RMLUtil.readRML(sample, false));
        String xml = new XMLOutputter().outputString(handler.getDocument());
        // The second read comes from a byte stream, so the file object check from readsSample is
        // not repeated here.
        check(RMLUtil.readRML(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))));
    }

    /**
     * Asserts values from each area of the sample: locale, page count, grid, metadata, security,
     * function text, page setup, parameters, data sources, styles, the Main section's bands, the
     * first sequence step and the render details.
     */
    private static void check(RawReport r)
    {
        assertEquals(Locale.UK, r.getLocale());
        assertTrue(r.isKeepPageCount());
        assertEquals(100, r.getGridY());
        assertEquals("Sales team", r.getMetadata().getValue("author"));
        assertTrue(r.getSecurity().isReadOnly());
        assertEquals("function twice(x) { return 2 * x; }", r.getFunctionDefinitions().getText());
        assertEquals(720, r.getPageSetup("A4").getLeft());
        assertEquals("2024", r.getParameterValue("year"));
        DataSource orders = r.getDataSource("orders");
        assertEquals("repository:/data/orders.csv", orders.getDataSourceName());
        // The data source parameter keeps its unexpanded ${region} form.
        assertEquals("${region}", orders.getParameter("region").getValue());
        assertEquals("Base", r.getStyle("Band").getBaseName());

        Section main = r.getSection("Main");
        assertEquals("orders", main.getDataSource());
        assertEquals(720, main.getPageHeader().getHeight());
        RawElementHolder header = main.getGroupList().get(0).getGroupHeader();
        assertEquals("Customer", header.getCaption());
        assertEquals("customer", ((Field)header.getRawElementList().get(0)).getControlSource().getField());
        RawElementHolder detail = main.getDetail();
        assertTrue(detail.isGrowable());
        Field amount = (Field)detail.getRawElementList().get(0);
        assertEquals(2880, amount.getX());
        // A field read into a band is linked back to that band as its parent.
        assertSame(detail, amount.getParent());
        Image logo = (Image)detail.getRawElementList().get(1);
        assertEquals("repository:/images/logo.png", logo.getControlSource().getURL());

        SectionInvocation step = (SectionInvocation)r.getSequenceStep(0);
        assertEquals("Main", step.getSectionName());
        assertTrue(step.isEnabled());
        assertEquals("Sectioned", r.getRenderDetails("application/vnd.ms-excel").getParameterValue("engine"));
    }

    /**
     * Output driver for the round trip. Bean writers are looked up in BeanMap by bean, and any
     * other value is written as a string through BaseStringSAXOut. The handler, root and the two
     * fixed arguments are passed straight to AbstractSAXOut.
     */
    static class Out extends AbstractSAXOut
    {
        Out(SAXHandler handler, Object root)
        {
            super(handler, root, true, null);
        }

        public ElxLoggerJ getLog()
        {
            return ElxLoggerJ.getLogger(Out.class);
        }

        protected IBeanSAXOut lookupBeanOutputter(IBean bean)
        {
            return BeanMap.getSAXOutputter(bean);
        }

        protected IBaseSAXOut lookupBaseOutputter(Object data)
        {
            return new BaseStringSAXOut();
        }
    }
}
