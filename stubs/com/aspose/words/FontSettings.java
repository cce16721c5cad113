// Stand-in for outside code that can't be had (Aspose Words is not served); see README.
package com.aspose.words;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * The font sources the renderer takes its font from. The default instance starts with none, and
 * the renderer then uses its built-in font.
 */
public class FontSettings
  {
  public static FontSettings getDefaultInstance ()
    {
    return s_Default;
    }

  public FontSourceBase[] getFontsSources ()
    {
    return m_Sources.clone();
    }

  public void setFontsSources (FontSourceBase[] sources)
    {
    m_Sources = sources.clone();
    }

  /**
   * The first font file of the sources, searched by priority, highest first (in list order for
   * equal priorities); null when they hold none.
   */
  File getFirstFontFile ()
    {
    List<FontSourceBase> sources = new ArrayList<>(Arrays.asList(m_Sources));
    sources.sort(Comparator.comparingInt(FontSourceBase::getPriority).reversed());
    for (FontSourceBase source : sources)
      {
      List<File> files = source.getFontFiles();
      if (!files.isEmpty())
        return files.get(0);
      }
    return null;
    }

  private static final FontSettings s_Default = new FontSettings();

  private FontSourceBase[] m_Sources = new FontSourceBase[0];
  }
