package com.alvator.svg;

import java.awt.image.BufferedImage;

import org.apache.batik.transcoder.TranscoderException;
import org.apache.batik.transcoder.TranscoderOutput;
import org.apache.batik.transcoder.image.ImageTranscoder;

/**
 * An image transcoder that keeps the rendered image in memory instead of writing it; read it
 * with getImage after transcode. The output may be null.
 */
public class BufferedImageTranscoder extends ImageTranscoder {

    public BufferedImage createImage(int width, int height) {
        return new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
    }

    public void writeImage(BufferedImage img, TranscoderOutput output) throws TranscoderException {
        m_Image = img;
    }

    /**
     * The image of the last transcode, or null before one.
     */
    public BufferedImage getImage() {
        return m_Image;
    }

    private BufferedImage m_Image;
}
