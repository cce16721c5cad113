// Stand-in for outside code that can't be had (Aspose Words is not served); see README.
package com.aspose.words;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFRun;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTDrawing;
import org.apache.xmlbeans.XmlObject;

/**
 * A paragraph: its runs, each followed by the drawings it holds as shapes.
 */
class Paragraph extends CompositeNode<Node>
  {
  Paragraph (Document document, CompositeNode<?> parent, XWPFParagraph paragraph)
    {
    super(document, parent);
    m_Paragraph = paragraph;
    }

  public int getNodeType ()
    {
    return NodeType.PARAGRAPH;
    }

  List<? extends Node> children ()
    {
    List<Node> nodes = new ArrayList<>();
    for (XWPFRun run : m_Paragraph.getRuns())
      {
      nodes.add(new Run(getDocument(), this, run));
      for (CTDrawing drawing : run.getCTR().getDrawingList())
        {
        for (XmlObject inline : drawing.getInlineList())
          nodes.add(new Shape(getDocument(), this, inline));
        for (XmlObject anchor : drawing.getAnchorList())
          nodes.add(new Shape(getDocument(), this, anchor));
        }
      }
    return nodes;
    }

  XWPFParagraph getXwpf ()
    {
    return m_Paragraph;
    }

  /** The paragraph's text: its runs' text, one after the other. */
  String getText ()
    {
    StringBuilder sb = new StringBuilder();
    for (XWPFRun run : m_Paragraph.getRuns())
      sb.append(Run.textOf(run));
    return sb.toString();
    }

  private final XWPFParagraph m_Paragraph;
  }
