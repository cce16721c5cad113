/*
 * Builds a meter chart with font, painter, position, stroke and meter children, writes it out in
 * three ways and checks that each reading gives back the same values. Plain CML text, a chart
 * element inside an RML report that is written and read again, and a composite chart turned into a
 * JDOM document all go through the one check method, so sample and check must change together. A
 * separate test checks that a heat map lookup item copies its value into an attribute.
 */
package com.alvator.chart2.sax;

import com.alvator.arch.xml.XMLWriter;
import com.alvator.chart2.model.Chart;
import com.alvator.chart2.model.CompositeChart;
import com.alvator.chart2.model.Font;
import com.alvator.chart2.model.HeatMapLookupItem;
import com.alvator.chart2.model.MeterInterval;
import com.alvator.chart2.model.MeterType;
import com.alvator.chart2.model.MeterUi;
import com.alvator.chart2.model.Painter;
import com.alvator.chart2.model.Position;
import com.alvator.chart2.model.Stroke;
import com.alvator.report2.logical.RMLSAXOut;
import com.alvator.report2.raw.RMLUtil;
import com.alvator.report2.raw.model.RawReport;

import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;

import org.jdom.Element;
import org.jdom.input.SAXHandler;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/**
 * A meter chart written as CML, and inside an RML report, reads back to the same values.
 */
public class CMLSAXUtilTest
{
    @Test
    public void chartReadsBackFromCML() throws Exception
    {
        StringWriter sw = new StringWriter();
        // writeCML writes the chart as CML text, and read parses that text back from a UTF-8
        // stream.
        CMLSAXUtil.writeCML(sample(), sw);
        check(CMLSAXUtil.read(stream(sw.toString())));
    }

    @Test
    public void chartReadsBackFromRML() throws Exception
    {
        com.alvator.report2.raw.model.Chart rmlChart = new com.alvator.report2.raw.model.Chart();
        // The chart goes into an RML chart element, which is placed in the detail of section S of
        // a minimal report, so it passes through a full RML write and read.
        CMLSAXUtil.writeToRML(sample(), rmlChart);
        RawReport report = RMLUtil.readRML(stream("<report><section name=\"S\"><detail height=\"360\"/></section></report>"));
        report.getSection("S").getDetail().addRawElement(rmlChart);

        StringWriter rml = new StringWriter();
        RMLSAXOut.process(new XMLWriter(rml), report, true);
        // After reading the written report back, the chart is expected as the first raw element of
        // that detail.
        RawReport read = RMLUtil.readRML(stream(rml.toString()));
        check(CMLSAXUtil.readFromRML(
            (com.alvator.report2.raw.model.Chart)read.getSection("S").getDetail().getRawElementList().get(0)));

        CompositeChart composite = new CompositeChart();
        composite.addChart(sample());
        // The composite is written as SAX events into a JDOM SAXHandler, and the document it
        // builds becomes the content of the RML composite chart.
        SAXHandler handler = new SAXHandler();
        new CMLSAXOut(handler, composite, false);
        com.alvator.report2.raw.model.CompositeChart rmlComposite = new com.alvator.report2.raw.model.CompositeChart();
        rmlComposite.setDocument(handler.getDocument());
        // Exactly one chart must come back, with the sample's values.
        CompositeChart readComposite = CMLSAXUtil.readCompositeChartFromRML(rmlComposite);
        assertEquals(1, readComposite.getChartCount());
        check(readComposite.getChart(0));
    }

    @Test
    public void heatMapItemWritesItsValue()
    {
        HeatMapLookupItem item = new HeatMapLookupItem();
        item.setValue(2.5);
        Element elem = new Element(item.getTagName());
        // copyAttrs must write the double 2.5 as the plain text "2.5".
        item.copyAttrs(elem);
        assertEquals("2.5", elem.getAttributeValue("value"));
    }

    /**
     * The children are added in a fixed order, and check finds them by position 0 to 4, so that
     * order is part of what is tested.
     */
    private static Chart sample()
    {
        Chart chart = new Chart();
        chart.setType("meter");
        Font font = new Font();
        font.setFontFamily("Serif");
        font.setFontSize(240);
        Painter painter = new Painter();
        painter.setColor("rgb(1,2,3)");
        // check expects Boolean.FALSE back, so a false flag must be written out, not dropped.
        painter.setEnabled(Boolean.FALSE);
        Position position = new Position();
        position.setPosition("top");
        position.setAngle(45);
        Stroke stroke = new Stroke();
        stroke.setWidth(2.5f);
        stroke.setJoin(1);
        MeterType meter = new MeterType();
        MeterUi ui = new MeterUi(meter);
        // init runs before the unit and interval are set; the range max of 100 and the needle
        // colour "Green" that check expects are never set here, so they must survive the round
        // trip from what the meter starts with.
        ui.init();
        ui.setUnit("km/h");
        MeterInterval low = new MeterInterval();
        low.setName("low");
        low.setMin(0);
        low.setMax(20.5);
        low.setFillColor(Color.green);
        low.setLineColor(new Color(1, 2, 3));
        low.setLineWidth(2);
        ui.addInterval(low);
        chart.addChild(font);
        chart.addChild(painter);
        chart.addChild(position);
        chart.addChild(stroke);
        chart.addChild(meter);
        return chart;
    }

    private static void check(Chart c)
    {
        assertEquals("meter", c.getType());
        // Writing and reading must neither lose nor add children.
        assertEquals(5, c.getChildCount());
        Font font = (Font)c.getChild(0);
        assertEquals("Serif", font.getFontFamily());
        assertEquals(240, font.getFontSize());
        Painter painter = (Painter)c.getChild(1);
        assertEquals("rgb(1,2,3)", painter.getColor());
        assertEquals(Boolean.FALSE, painter.isEnabled());
        Position position = (Position)c.getChild(2);
        assertEquals("top", position.getPosition());
        assertEquals(45, position.getAngle());
        Stroke stroke = (Stroke)c.getChild(3);
        assertEquals(2.5f, stroke.getWidth());
        assertEquals(1, stroke.getJoin());
        // The unit and interval were set on a MeterUi made over the meter type, and they are read
        // back through the type's own MeterUi, so they must be written as part of the meter.
        MeterUi ui = ((MeterType)c.getChild(4)).getMeterUi();
        assertEquals(100, ui.getRangeMax());
        assertEquals("km/h", ui.getUnit());
        assertEquals("Green", ui.getNeedleColor());
        assertEquals(1, ui.getIntervalCount());
        MeterInterval low = ui.getInterval(0);
        assertEquals("low", low.getName());
        assertEquals(0, low.getMin());
        assertEquals(20.5, low.getMax());
        assertEquals(Color.green, low.getFillColor());
        assertEquals(new Color(1, 2, 3), low.getLineColor());
        assertEquals(2, low.getLineWidth());
    }

    private static InputStream stream(String xml)
    {
        return new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8));
    }
}
