/*
 * Rasterizes an SVGDocument with Batik transcoders. toJpeg writes a JPEG of quality 0.8 to a fixed
 * file path. convert renders to an in-memory BufferedImage of a requested size and returns null if
 * transcoding fails. getRenderingHints assembles a set of quality-oriented Java2D hints.
 */
package com.alvator.svg;

import com.alvator.arch.ElxLoggerJ;

import java.awt.Dimension;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.FileOutputStream;

import org.apache.batik.transcoder.TranscoderException;
import org.apache.batik.transcoder.TranscoderInput;
import org.apache.batik.transcoder.TranscoderOutput;
import org.apache.batik.transcoder.image.JPEGTranscoder;
import org.w3c.dom.svg.SVGDocument;

public class SVGToImage {

    public SVGToImage() {
    }

    /**
     * Quality 0.8 is on JPEG's 0 to 1 scale. The output stream is flushed and closed in finally,
     * so the file is released whether or not transcode throws.
     */
    public static void toJpeg(SVGDocument doc) throws Exception {
        // convert to JPEG

        TranscoderInput input = new TranscoderInput(doc);

        // Create a JPEG transcoder
        JPEGTranscoder t = new JPEGTranscoder();

        // Set the transcoding hints.
        t.addTranscodingHint(JPEGTranscoder.KEY_QUALITY, .8f);

        // Create the transcoder output.
        FileOutputStream ostream = new FileOutputStream("/home/dev/Downloads/Batik/test.jpg");
        TranscoderOutput output = new TranscoderOutput(ostream);

        try {
            // Save the image.
            t.transcode(input, output);
        } finally {
            // Flush and close the stream, also when transcoding fails.
            ostream.flush();
            ostream.close();
        }

    }

    /**
     * For a size of 200x100 the hints become width 200f, height 100f and an area of interest of
     * (0,0,200,100) in document user space. That region is rendered at the requested size. The
     * transcoder is given a null output, and the result is read back through getImage. A
     * TranscoderException is logged and turns into a null return.
     */
    public static BufferedImage convert(SVGDocument doc, Dimension size) {
        m_Log.info("convert to svg (" + size.width + "," + size.height + ")");
        TranscoderInput input = new TranscoderInput(doc);
        BufferedImageTranscoder t = new BufferedImageTranscoder();
        try {
            t.addTranscodingHint(BufferedImageTranscoder.KEY_WIDTH, (float)size.width);
            t.addTranscodingHint(BufferedImageTranscoder.KEY_HEIGHT, (float)size.height);
            t.addTranscodingHint(BufferedImageTranscoder.KEY_AOI, new Rectangle2D.Float(0, 0, size.width, size.height));
            t.transcode(input, null);
        } catch (TranscoderException e) {
            m_Log.error("Error in transcoder: " + e, e);
            return null;
        }
        return t.getImage();
    }

    private static RenderingHints getRenderingHints() {
        // A null map starts the hints empty, then five entries are added: antialiasing, text
        // antialiasing, quality color rendering, quality rendering and bilinear interpolation.
        RenderingHints renderHint = new RenderingHints(null);
        renderHint.put(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        renderHint.put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        renderHint.put(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_QUALITY);
        renderHint.put(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        renderHint.put(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        return renderHint;
    }

    /**
     * A single static logger serves both static methods.
     */
    private static ElxLoggerJ m_Log = ElxLoggerJ.getLogger(SVGToImage.class);
}
