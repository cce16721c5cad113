package com.alvator.rtf;

import com.alvator.report2.raw.constants.Alignment;

import javax.imageio.ImageIO;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * A picture placed in a box on the page, as a PNG in hex. One pixel is 20 twips. The size mode
 * fits it to the box: "Stretch" fills the box, "Zoom" scales it to fit whole, keeping its
 * proportions, and "Clip" (or any other mode) keeps its size and cuts what overflows; the
 * alignment places it in the box.
 */
public class RTFImage extends RTFChunk
{
    private Rectangle m_Bounds = new Rectangle();
    private BufferedImage m_Image;
    private String m_SizeMode;
    private int m_Alignment = Alignment.getAlignmentId(Alignment.LEFT.NAME, Alignment.TOP.NAME);
    private boolean m_Word2003;

    public void setBounds(int x, int y, int width, int height)
    {
        m_Bounds = new Rectangle(x, y, width, height);
    }

    public void setImage(BufferedImage image)
    {
        m_Image = image;
    }

    public void setSizeMode(String sizeMode)
    {
        m_SizeMode = sizeMode;
    }

    /**
     * @param alignment an Alignment id
     */
    public void setAlignment(int alignment)
    {
        m_Alignment = alignment;
    }

    /**
     * In Word 2003 mode the picture states its own size and the scale that brings it to the
     * box (\\picscalex, \\picscaley); otherwise it states the box's size.
     */
    public void setWord2003(boolean word2003)
    {
        m_Word2003 = word2003;
    }

    @Override
    public void writeTo(RTF rtf) throws IOException
    {
        if (m_Image == null || m_Bounds.width <= 0 || m_Bounds.height <= 0)
        {
            return;
        }
        BufferedImage image = m_Image;
        Rectangle target = new Rectangle(m_Bounds);
        if ("Zoom".equals(m_SizeMode))
        {
            double scale = Math.min((double)m_Bounds.width / image.getWidth(),
                    (double)m_Bounds.height / image.getHeight());
            Dimension size = new Dimension((int)Math.round(image.getWidth() * scale),
                    (int)Math.round(image.getHeight() * scale));
            target = Alignment.positionRect(m_Bounds, size, m_Alignment);
        }
        else if (!"Stretch".equals(m_SizeMode))
        {
            Rectangle source = new Rectangle(0, 0, image.getWidth() * 20, image.getHeight() * 20);
            Alignment.clipImageRect(source, target, m_Alignment);
            int sx = source.x / 20;
            int sy = source.y / 20;
            int sw = Math.max(1, Math.min(source.width / 20, image.getWidth() - sx));
            int sh = Math.max(1, Math.min(source.height / 20, image.getHeight() - sy));
            image = image.getSubimage(sx, sy, sw, sh);
        }

        rtf.startShape(75, target.x, target.y, target.x + target.width, target.y + target.height);
        rtf.raw("{\\sp{\\sn pib}{\\sv ");
        writePicture(rtf, image, target.width, target.height);
        rtf.raw("}}");
        rtf.endShape();
    }

    private void writePicture(RTF rtf, BufferedImage image, int width, int height) throws IOException
    {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        StringBuilder sb = new StringBuilder("{\\pict\\pngblip\\picw" + image.getWidth() + "\\pich" + image.getHeight());
        if (m_Word2003)
        {
            int goalWidth = image.getWidth() * 20;
            int goalHeight = image.getHeight() * 20;
            sb.append("\\picwgoal").append(goalWidth).append("\\pichgoal").append(goalHeight);
            sb.append("\\picscalex").append(Math.round(100.0 * width / goalWidth));
            sb.append("\\picscaley").append(Math.round(100.0 * height / goalHeight));
        }
        else
        {
            sb.append("\\picwgoal").append(width).append("\\pichgoal").append(height);
        }
        sb.append('\n');
        byte[] bytes = png.toByteArray();
        for (int i = 0; i < bytes.length; i++)
        {
            sb.append(Character.forDigit((bytes[i] >> 4) & 0xF, 16)).append(Character.forDigit(bytes[i] & 0xF, 16));
            if (i % 64 == 63)
            {
                sb.append('\n');
            }
        }
        sb.append('}');
        rtf.raw(sb.toString());
    }
}
