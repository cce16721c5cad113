// Stand-in for outside code that can't be had (Aspose Words is not served); see README.
package com.aspose.words;

import java.io.File;
import java.util.List;

/**
 * A place the renderer takes fonts from.
 */
public abstract class FontSourceBase
  {
  FontSourceBase (int priority)
    {
    m_Priority = priority;
    }

  /** Sources with a higher priority are searched first. */
  public int getPriority ()
    {
    return m_Priority;
    }

  /** The TrueType font files of this source. */
  abstract List<File> getFontFiles ();

  private final int m_Priority;
  }
