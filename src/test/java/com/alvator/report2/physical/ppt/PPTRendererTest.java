/*
 * Renders a page holding a single line through PPTRenderer, then reads the produced slide show
 * back with Apache POI. It checks the connector shape's anchor, flips, colour, width and dash.
 */
package com.alvator.report2.physical.ppt;

import com.alvator.report2.logical.model.Body;
import com.alvator.report2.logical.model.Detail;
import com.alvator.report2.logical.model.Line;
import com.alvator.report2.logical.model.Page;
import com.alvator.report2.raw.model.PageSetup;

import java.awt.Color;
import java.awt.geom.Rectangle2D;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.apache.poi.sl.usermodel.StrokeStyle.LineDash;
import org.apache.poi.xslf.usermodel.XMLSlideShow;
import org.apache.poi.xslf.usermodel.XSLFConnectorShape;
import org.apache.poi.xslf.usermodel.XSLFShape;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

public class PPTRendererTest
{
    @Test
    public void lineRunsBetweenItsEndsInsideTheMarginsAndTheBodyPart() throws Exception
    {
        PageSetup setup = new PageSetup();
        setup.setWidth(12000);
        setup.setHeight(8000);
        setup.setLeft(400);
        setup.setTop(600);
        Line line = new Line();
        line.setLeft(100);
        line.setTop(200);
        line.setWidth(2000);
        line.setHeight(1000);
        // With divisor 4, the end coordinates are quarters of the line's box. X1 of 3 is 2000 * 3
        // / 4 = 1500 across, and Y2 of 4 is the full 1000 down.
        line.setDivisor(4);
        // from the top-right quarter point down to the bottom-left corner
        line.setX1(3);
        line.setY1(0);
        line.setX2(0);
        line.setY2(4);
        line.setLineWidth(20);
        line.setLineColor("#FF0000");
        line.setLineStyle("Dashed");
        Detail detail = new Detail();
        detail.setHeight(1500);
        detail.addLogicalElement(line);
        Body body = new Body();
        body.addBodyPart(detail);
        Page page = new Page();
        page.setPageSetup(setup);
        page.setBody(body);

        // endReport writes the whole presentation with its added page to the stream, which is
        // parsed again below.
        PPTRenderer renderer = new PPTRenderer(null, setup);
        renderer.addPage(page);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        renderer.endReport(out);

        XMLSlideShow show = new XMLSlideShow(new ByteArrayInputStream(out.toByteArray()));
        assertEquals(1, show.getSlides().size());
        XSLFShape shape = show.getSlides().get(0).getShapes().get(0);
        XSLFConnectorShape connector = (XSLFConnectorShape)shape;
        // twips to points: (400 + 100) / 20 = 25, (600 + 200) / 20 = 40, 1500 / 20 = 75, 1000 / 20 = 50
        assertEquals(new Rectangle2D.Double(25, 40, 75, 50), connector.getAnchor());
        // The start lies right of the end (1500 against 0), so the connector is flipped
        // horizontally. It runs downward from Y1 0 to Y2 4, so it is not flipped vertically.
        assertTrue(connector.getFlipHorizontal());
        assertFalse(connector.getFlipVertical());
        assertEquals(Color.RED, connector.getLineColor());
        // The line width of 20 twips is 20 / 20 = 1 point.
        assertEquals(1.0, connector.getLineWidth(), 0.001);
        assertEquals(LineDash.DASH, connector.getLineDash());
    }
}
