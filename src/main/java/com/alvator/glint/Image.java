package com.alvator.glint;

import java.awt.image.BufferedImage;

/**
 * A Glint image: pixels and the id that names them. Images with the same id are the same image.
 */
public class Image
{
    private final BufferedImage m_Image;
    private final String m_Id;

    private Image(BufferedImage image, String id)
    {
        m_Image = image;
        m_Id = id;
    }

    public static Image getInstance(BufferedImage image, String id)
    {
        return new Image(image, id);
    }

    public String getId()
    {
        return m_Id;
    }

    public BufferedImage getImage()
    {
        return m_Image;
    }

    /**
     * The width in pixels.
     */
    public int getWidth()
    {
        return m_Image.getWidth();
    }

    public int getHeight()
    {
        return m_Image.getHeight();
    }
}
