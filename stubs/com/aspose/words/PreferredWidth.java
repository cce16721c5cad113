// Stand-in for outside code that can't be had (Aspose Words is not served); see README.
package com.aspose.words;

import org.openxmlformats.schemas.wordprocessingml.x2006.main.STTblWidth;

/**
 * The width a table asks for.
 */
public final class PreferredWidth
  {
  private PreferredWidth (STTblWidth.Enum type, long ooxmlValue)
    {
    m_Type = type;
    m_OoxmlValue = ooxmlValue;
    }

  /** A width in percent of the space that holds the table. */
  public static PreferredWidth fromPercent (double percent)
    {
    // WordprocessingML counts percentages in fiftieths of a percent.
    return new PreferredWidth(STTblWidth.PCT, Math.round(percent * 50));
    }

  STTblWidth.Enum getType ()
    {
    return m_Type;
    }

  long getOoxmlValue ()
    {
    return m_OoxmlValue;
    }

  private final STTblWidth.Enum m_Type;
  private final long m_OoxmlValue;
  }
