// Stand-in for outside code that can't be had (Aspose Words is not served); see README.
package com.aspose.words;

/**
 * Options of {@link Range#replace(java.util.regex.Pattern, String, FindReplaceOptions)}.
 */
public class FindReplaceOptions
  {
  /** Sets the callback asked about each match; without one every match is replaced. */
  public void setReplacingCallback (IReplacingCallback callback)
    {
    m_Callback = callback;
    }

  IReplacingCallback getReplacingCallback ()
    {
    return m_Callback;
    }

  private IReplacingCallback m_Callback;
  }
