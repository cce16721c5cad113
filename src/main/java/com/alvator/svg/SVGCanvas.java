package com.alvator.svg;

import org.apache.batik.swing.JSVGCanvas;
import org.apache.batik.swing.svg.SVGUserAgent;

/**
 * The Batik canvas the SVG panel shows, with events and text selection on; its action map holds
 * the canvas's zoom actions ("ZoomIn", "ZoomOut").
 */
public class SVGCanvas extends JSVGCanvas {

    public SVGCanvas(SVGUserAgent userAgent) {
        super(userAgent, true, true);
    }
}
