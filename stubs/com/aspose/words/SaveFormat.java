// Stand-in for outside code that can't be had (Aspose Words is not served); see README.
package com.aspose.words;

/**
 * The formats {@link Document#save(java.io.OutputStream, int)} writes.
 */
public final class SaveFormat
  {
  /** The document as a DOCX package. */
  public static final int DOCX = 1;
  /** The document's text laid out on PDF pages. */
  public static final int PDF = 2;
  /** The document's text laid out on XPS pages. */
  public static final int XPS = 3;

  private SaveFormat ()
    {
    }
  }
