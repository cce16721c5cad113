package com.alvator.ui;

import com.alvator.arch.ElxLoggerJ;

import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Loads the program's images from the classpath.
 */
public class ImageManager
{
    /**
     * Loads an icon from a classpath-relative path with no leading slash, e.g.
     * "com/alvator/icons/render2/pdf.png". A missing resource is logged and gives null.
     */
    public static Icon getIconResource(String path)
    {
        URL url = ImageManager.class.getClassLoader().getResource(path);

        if (url == null)
        {
            m_Log.warn("Icon resource not found: " + path);
            return null;
        }
        return new ImageIcon(url);
    }

    private static final ElxLoggerJ m_Log = ElxLoggerJ.getLogger(ImageManager.class);
}
