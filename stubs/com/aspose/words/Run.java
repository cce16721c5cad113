// Stand-in for outside code that can't be had (Aspose Words is not served); see README.
package com.aspose.words;

import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFRun;

/**
 * A run of text with one formatting, in a paragraph.
 */
public class Run extends Node
  {
  Run (Document document, Paragraph parent, XWPFRun run)
    {
    super(document, parent);
    m_Run = run;
    }

  public int getNodeType ()
    {
    return NodeType.RUN;
    }

  /**
   * Takes the run out of its paragraph.
   *
   * @throws IllegalStateException when the run is no longer in its paragraph
   */
  public void remove ()
    {
    XWPFParagraph paragraph = getParagraph().getXwpf();
    int pos = paragraph.getRuns().indexOf(m_Run);
    if (pos < 0 || !paragraph.removeRun(pos))
      throw new IllegalStateException("The run is no longer in its paragraph");
    }

  Paragraph getParagraph ()
    {
    return (Paragraph) getParentNode();
    }

  XWPFRun getXwpf ()
    {
    return m_Run;
    }

  /** The text of a run: the text of its w:t elements, one after the other. */
  static String textOf (XWPFRun run)
    {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < run.getCTR().sizeOfTArray(); i++)
      sb.append(run.getCTR().getTArray(i).getStringValue());
    return sb.toString();
    }

  /** Makes text the whole text of a run, in its first w:t element. */
  static void setTextOf (XWPFRun run, String text)
    {
    while (run.getCTR().sizeOfTArray() > 1)
      run.getCTR().removeT(1);
    run.setText(text, 0);
    }

  private final XWPFRun m_Run;
  }
