// Stand-in for outside code that can't be had (Aspose Words is not served); see README.
package com.aspose.words;

/**
 * The kinds of {@link Node} in a document tree.
 */
public final class NodeType
  {
  public static final int DOCUMENT = 1;
  public static final int TABLE = 2;
  public static final int ROW = 3;
  public static final int CELL = 4;
  public static final int PARAGRAPH = 5;
  public static final int RUN = 6;
  public static final int SHAPE = 7;

  private NodeType ()
    {
    }
  }
