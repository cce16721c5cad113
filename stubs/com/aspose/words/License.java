// Stand-in for outside code that can't be had (Aspose Words is not served); see README.
package com.aspose.words;

/**
 * The licence of the word-processing library. The stand-in holds no licence and grants none:
 * every licence it is given is refused.
 */
public class License
  {
  /**
   * Refuses the licence, so callers treat the library as not licensed.
   *
   * @throws IllegalStateException always
   */
  public void setLicense (String licenseName)
    {
    throw new IllegalStateException("No licence can be applied to the stand-in word-processing library: " + licenseName);
    }
  }
