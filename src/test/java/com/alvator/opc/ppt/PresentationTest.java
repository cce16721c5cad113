/*
 * Writes a two-slide presentation to a package and reads it back with Apache POI. Root
 * relationships point at the presentation and the app properties. Slides join the presentation,
 * and the presentation and its sub-parts join the package, with content types added last. The
 * zipped bytes are then opened as an XMLSlideShow to check slide count, page size, shape styles,
 * picture type and the extended-properties slide count.
 */
package com.alvator.opc.ppt;

import com.alvator.opc.ContentTypes;
import com.alvator.opc.Package;
import com.alvator.opc.Part;
import com.alvator.opc.Relationship;
import com.alvator.opc.ZipWriter;
import org.apache.poi.xslf.usermodel.XSLFAutoShape;
import org.apache.poi.xslf.usermodel.XSLFPictureShape;
import org.apache.poi.xslf.usermodel.XMLSlideShow;
import org.junit.jupiter.api.Test;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import static org.junit.jupiter.api.Assertions.assertEquals;

public class PresentationTest {

    /**
     * Builds the package as PPTRenderer does and opens it with POI.
     */
    @Test
    public void twoSlidesOpenInPOI() throws Exception {
        Package pkg = new Package();
        pkg.getRelationships().addRelationship(new Relationship(
                "http://schemas.openxmlformats.org/officeDocument/2006/relationships/officeDocument", "ppt/presentation.xml"));
        pkg.getRelationships().addRelationship(new Relationship(
                "http://schemas.openxmlformats.org/officeDocument/2006/relationships/extended-properties", "docProps/app.xml"));
        // An A4 page in twips, scaled to EMU.
        Presentation presentation = new Presentation("/ppt/presentation.xml", new Dimension(11906 * 635, 16838 * 635));

        // Both slides draw their shape ids from the one generator the presentation owns.
        Slide first = new Slide(presentation.getIDGenerator(), "/ppt/slides/slide1.xml");
        // Bounds and line width are in twips: 1440 reads back as 72 points and 20 as the 1.0 point
        // line width.
        first.addRectangle(new Rectangle(1440, 1440, 2880, 720), Color.RED, 20, Color.BLUE, Slide.LINE_DASHED);
        presentation.addSlide(first);
        Slide second = new Slide(presentation.getIDGenerator(), "/ppt/slides/slide2.xml");
        second.addImage(new Rectangle(0, 0, 1440, 1440), new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB));
        presentation.addSlide(second);

        pkg.addPart(presentation);
        for (Part part : presentation.getSubParts()) {
            pkg.addPart(part);
        }
        // Built from the package only after every other part has been added to it.
        pkg.addPart(new ContentTypes(pkg));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ZipWriter.write(pkg, out);

        XMLSlideShow show = new XMLSlideShow(new ByteArrayInputStream(out.toByteArray()));
        assertEquals(2, show.getSlides().size());
        // POI reports points: 11906 twips / 20 truncates to 595, the same as the EMU width given
        // above divided by 12700.
        assertEquals(11906 / 20, show.getPageSize().width);
        XSLFAutoShape rect = (XSLFAutoShape) show.getSlides().get(0).getShapes().get(0);
        assertEquals(Color.RED, rect.getFillColor());
        assertEquals(1.0, rect.getLineWidth(), 0.01);
        assertEquals(72.0, rect.getAnchor().getX(), 0.01);
        XSLFPictureShape picture = (XSLFPictureShape) show.getSlides().get(1).getShapes().get(0);
        // The 4x4 RGB image is expected to be stored as PNG.
        assertEquals("image/png", picture.getPictureData().getContentType());
        assertEquals(2, show.getProperties().getExtendedProperties().getUnderlyingProperties().getSlides());
    }
}
