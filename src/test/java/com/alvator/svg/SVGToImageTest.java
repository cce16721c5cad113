/*
 * Parses a small SVG with Batik's SAX document factory, rasters it with SVGToImage.convert at a
 * requested size, and samples pixels.
 */
package com.alvator.svg;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.StringReader;

import org.apache.batik.anim.dom.SAXSVGDocumentFactory;
import org.apache.batik.util.XMLResourceDescriptor;
import org.junit.jupiter.api.Test;
import org.w3c.dom.svg.SVGDocument;

class SVGToImageTest
{
    @Test
    void rastersUserSpaceOneToOne() throws Exception
    {
        String svg = "<svg xmlns='http://www.w3.org/2000/svg' width='400' height='400'>"
                + "<rect x='0' y='0' width='20' height='10' fill='#ff0000'/></svg>";
        SVGDocument doc = new SAXSVGDocumentFactory(XMLResourceDescriptor.getXMLParserClassName())
                .createSVGDocument("file:/test.svg", new StringReader(svg));
        // The document says 400x400 and the image is 40x20, yet the 20x10 red rect fills only
        // x<20, y<10: user units map one to one onto pixels.
        BufferedImage image = SVGToImage.convert(doc, new Dimension(40, 20));
        assertEquals(40, image.getWidth());
        assertEquals(20, image.getHeight());
        assertEquals(0xFFFF0000, image.getRGB(10, 5));
        // >>> 24 gives the alpha; pixels outside the rect are fully transparent.
        assertEquals(0, image.getRGB(30, 5) >>> 24);
        assertEquals(0, image.getRGB(10, 15) >>> 24);
    }
}
