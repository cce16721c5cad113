/*
 * Lets ImageIO read a headed Glint stream as a single ARGB image. The provider recognises input by
 * reading the magic int and then resetting the stream. The nested reader reads the header for the
 * size without moving the stream, caching it until the input changes. It then draws the whole
 * stream into a new image through GlintInput and GlintGraphics2D, whose scaling maps 20 twips to a
 * pixel. register uses a static flag under the class lock so the provider is added to the default
 * registry only once.
 */
package com.alvator.glint.imageio;

import com.alvator.glint.GlintInput;
import com.alvator.glint.GraphicsCodes;
import com.alvator.glint.g2d.GlintGraphics2D;
import com.alvator.report2.util.MetricConvertor;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Iterator;
import java.util.Locale;

import javax.imageio.IIOException;
import javax.imageio.ImageReadParam;
import javax.imageio.ImageReader;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.spi.IIORegistry;
import javax.imageio.spi.ImageReaderSpi;
import javax.imageio.stream.ImageInputStream;

/**
 * Lets ImageIO read a Glint stream that starts with its header as an image, one pixel to a point
 * (20 twips).
 */
public class GlintImageReaderSpi extends ImageReaderSpi implements GraphicsCodes
{
    private static boolean m_Registered;

    public GlintImageReaderSpi()
    {
        // Only ImageInputStream is accepted as input; "glint" serves as both format name and
        // suffix.
        super("Alvator", "1.0", new String[] {"glint"}, new String[] {"glint"},
                new String[] {"image/x-glint"}, GlintImageReader.class.getName(),
                new Class[] {ImageInputStream.class}, null, false, null, null, null, null,
                false, null, null, null, null);
    }

    /**
     * Registers the reader with ImageIO, once.
     */
    public static synchronized void register()
    {
        if (m_Registered)
            return;
        IIORegistry.getDefaultInstance().registerServiceProvider(new GlintImageReaderSpi());
        m_Registered = true;
    }

    public boolean canDecodeInput(Object source) throws IOException
    {
        if (!(source instanceof ImageInputStream))
            return false;
        ImageInputStream in = (ImageInputStream)source;
        // Marking and resetting leave the stream where it was for whichever reader ImageIO picks
        // next; a stream too short for an int counts as not Glint.
        in.mark();
        try
        {
            return in.readInt() == GLINT_MAGIC;
        }
        catch (IOException e)
        {
            return false;
        }
        finally
        {
            in.reset();
        }
    }

    public ImageReader createReaderInstance(Object extension)
    {
        return new GlintImageReader(this);
    }

    public String getDescription(Locale locale)
    {
        return "Glint drawing";
    }

    private static class GlintImageReader extends ImageReader
    {
        private Dimension m_Size;

        public GlintImageReader(ImageReaderSpi spi)
        {
            super(spi);
        }

        public void setInput(Object input, boolean seekForwardOnly, boolean ignoreMetadata)
        {
            super.setInput(input, seekForwardOnly, ignoreMetadata);
            // The cached size belongs to the previous input, so it is cleared whenever the input
            // changes.
            m_Size = null;
        }

        private InputStream getStream() throws IOException
        {
            if (!(input instanceof ImageInputStream))
                throw new IllegalStateException("No input");
            final ImageInputStream in = (ImageInputStream)input;
            // Adapts the ImageInputStream for DataInputStream; both reads move the underlying
            // stream and return -1 at its end.
            return new InputStream()
            {
                public int read() throws IOException
                {
                    return in.read();
                }

                public int read(byte[] b, int off, int len) throws IOException
                {
                    return in.read(b, off, len);
                }
            };
        }

        /**
         * The size in twips, read from the header without moving the stream.
         */
        private Dimension getSize(int imageIndex) throws IOException
        {
            if (imageIndex != 0)
                throw new IndexOutOfBoundsException("Glint holds one image");
            if (m_Size == null)
            {
                ImageInputStream in = (ImageInputStream)input;
                // The reset puts the stream back at the header, where read expects to begin.
                in.mark();
                try
                {
                    m_Size = GlintInput.readHeader(new DataInputStream(getStream()));
                }
                finally
                {
                    in.reset();
                }
            }
            return m_Size;
        }

        public int getNumImages(boolean allowSearch)
        {
            return 1;
        }

        public int getWidth(int imageIndex) throws IOException
        {
            // Integer division rounds down, with a floor of one pixel: 12000 twips at 20 twips a
            // point gives 600 pixels.
            return Math.max(1, getSize(imageIndex).width / MetricConvertor.TWIPS_PER_POINT);
        }

        public int getHeight(int imageIndex) throws IOException
        {
            return Math.max(1, getSize(imageIndex).height / MetricConvertor.TWIPS_PER_POINT);
        }

        public Iterator<ImageTypeSpecifier> getImageTypes(int imageIndex)
        {
            // Only ARGB is offered, and read ignores the param, so no other type or region is
            // honoured.
            return Collections.singletonList(
                    ImageTypeSpecifier.createFromBufferedImageType(BufferedImage.TYPE_INT_ARGB)).iterator();
        }

        public IIOMetadata getStreamMetadata()
        {
            return null;
        }

        public IIOMetadata getImageMetadata(int imageIndex)
        {
            return null;
        }

        public BufferedImage read(int imageIndex, ImageReadParam param) throws IOException
        {
            // The image takes the header's size; anything drawn outside it is cut off by the image
            // bounds.
            BufferedImage image = new BufferedImage(getWidth(imageIndex), getHeight(imageIndex),
                    BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = image.createGraphics();
            try
            {
                // header is true because the stream is still at the header, where getSize left it.
                GlintInput.read(getStream(), true, new GlintGraphics2D(g));
            }
            catch (IOException e)
            {
                // Wrapped as IIOException, the IOException subclass ImageIO callers expect;
                // runtime exceptions pass through unwrapped.
                throw new IIOException("Bad Glint stream", e);
            }
            finally
            {
                // The graphics is disposed even when drawing fails, and the image is returned only
                // after a complete replay.
                g.dispose();
            }
            return image;
        }
    }
}
