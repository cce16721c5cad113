// Stand-in for outside code that can't be had (Aspose Words is not served); see README.
package com.aspose.words;

/**
 * Unit conversions.
 */
public final class ConvertUtil
  {
  /** Points for a length in pixels at 96 pixels an inch (72 points an inch). */
  public static double pixelToPoint (double pixels)
    {
    return pixels * 72.0 / 96.0;
    }

  private ConvertUtil ()
    {
    }
  }
