// Stand-in for outside code that can't be had (Aspose Words is not served); see README.
package com.aspose.words;

/**
 * Asked about each match of a find and replace, in document order.
 */
public interface IReplacingCallback
  {
  /**
   * Decides what becomes of a match: 0 replaces it, 1 skips it (leaving the document as the
   * callback left it), 2 stops the find and replace.
   */
  int replacing (ReplacingArgs args);
  }
