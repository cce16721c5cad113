// Stand-in for outside code that can't be had (Aspose Words is not served); see README.
package com.aspose.words;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.parser.ParserDelegator;

import org.apache.poi.xwpf.usermodel.UnderlinePatterns;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFRun;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTRPr;

/**
 * Writes into a document at a position: before a run it was moved to.
 */
public class DocumentBuilder
  {
  public DocumentBuilder (Document document)
    {
    m_Document = document;
    }

  /** The page setup of the document's last section. */
  public PageSetup getPageSetup ()
    {
    return new PageSetup(m_Document);
    }

  /**
   * Moves the position to just before a run.
   *
   * @throws IllegalArgumentException for a node that is not a run
   */
  public void moveTo (Node node)
    {
    if (!(node instanceof Run))
      throw new IllegalArgumentException("The builder moves only to runs, not to node type " + node.getNodeType());
    m_Run = (Run) node;
    }

  /**
   * Inserts HTML at the position, which stays just before the run. Text goes into runs, bold,
   * italic and underlined as its b/strong, i/em and u elements say; br breaks the line; a block
   * element (p, div, li, h1...) between texts ends the paragraph, whose start moves into a new
   * paragraph before this one. With useBuilderFormatting, the runs start from the formatting of
   * the run at the position.
   *
   * @throws IllegalStateException when the builder was not moved to a run
   */
  public void insertHtml (String html, boolean useBuilderFormatting) throws IOException
    {
    if (m_Run == null)
      throw new IllegalStateException("The builder has not been moved to a run");
    XWPFParagraph paragraph = m_Run.getParagraph().getXwpf();
    XWPFRun anchor = m_Run.getXwpf();
    CTRPr format = useBuilderFormatting && anchor.getCTR().isSetRPr() ? anchor.getCTR().getRPr() : null;
    for (Piece piece : parse(html))
      {
      int pos = paragraph.getRuns().indexOf(anchor);
      if (piece.m_ParagraphBreak)
        {
        splitBefore(paragraph, pos);
        continue;
        }
      XWPFRun run = paragraph.insertNewRun(pos);
      if (format != null)
        run.getCTR().setRPr(format);
      if (piece.m_LineBreak)
        {
        run.addBreak();
        continue;
        }
      if (piece.m_Bold)
        run.setBold(true);
      if (piece.m_Italic)
        run.setItalic(true);
      if (piece.m_Underline)
        run.setUnderline(UnderlinePatterns.SINGLE);
      run.setText(piece.m_Text, 0);
      }
    }

  /**
   * Ends a paragraph before the run at pos: a new paragraph with the same properties goes before
   * it and takes its runs before pos.
   */
  private static void splitBefore (XWPFParagraph paragraph, int pos)
    {
    XWPFParagraph head = paragraph.getBody().insertNewParagraph(paragraph.getCTP().newCursor());
    if (paragraph.getCTP().isSetPPr())
      head.getCTP().setPPr(paragraph.getCTP().getPPr());
    for (int i = 0; i < pos; i++)
      {
      head.createRun().getCTR().set(paragraph.getRuns().get(0).getCTR());
      paragraph.removeRun(0);
      }
    }

  /** The texts and breaks of the HTML, in order. */
  private static List<Piece> parse (String html) throws IOException
    {
    List<Piece> pieces = new ArrayList<>();
    HTMLEditorKit.ParserCallback callback = new HTMLEditorKit.ParserCallback()
      {
      @Override
      public void handleStartTag (HTML.Tag tag, MutableAttributeSet attributes, int pos)
        {
        style(tag, 1);
        if (tag.isBlock())
          m_BreakPending = true;
        }

      @Override
      public void handleEndTag (HTML.Tag tag, int pos)
        {
        style(tag, -1);
        if (tag.isBlock())
          m_BreakPending = true;
        }

      @Override
      public void handleSimpleTag (HTML.Tag tag, MutableAttributeSet attributes, int pos)
        {
        if (tag == HTML.Tag.BR)
          pieces.add(Piece.lineBreak());
        }

      @Override
      public void handleText (char[] data, int pos)
        {
        // A block boundary ends a paragraph only between texts.
        if (m_BreakPending && !pieces.isEmpty())
          pieces.add(Piece.paragraphBreak());
        m_BreakPending = false;
        pieces.add(new Piece(new String(data), m_Bold > 0, m_Italic > 0, m_Underline > 0));
        }

      private void style (HTML.Tag tag, int change)
        {
        if (tag == HTML.Tag.B || tag == HTML.Tag.STRONG)
          m_Bold = Math.max(0, m_Bold + change);
        else if (tag == HTML.Tag.I || tag == HTML.Tag.EM)
          m_Italic = Math.max(0, m_Italic + change);
        else if (tag == HTML.Tag.U)
          m_Underline = Math.max(0, m_Underline + change);
        }

      private boolean m_BreakPending;
      private int m_Bold;
      private int m_Italic;
      private int m_Underline;
      };
    new ParserDelegator().parse(new StringReader(html), callback, true);
    return pieces;
    }

  /** A text with its style, a line break or a paragraph break. */
  private static class Piece
    {
    Piece (String text, boolean bold, boolean italic, boolean underline)
      {
      m_Text = text;
      m_Bold = bold;
      m_Italic = italic;
      m_Underline = underline;
      }

    static Piece lineBreak ()
      {
      Piece p = new Piece(null, false, false, false);
      p.m_LineBreak = true;
      return p;
      }

    static Piece paragraphBreak ()
      {
      Piece p = new Piece(null, false, false, false);
      p.m_ParagraphBreak = true;
      return p;
      }

    final String m_Text;
    final boolean m_Bold;
    final boolean m_Italic;
    final boolean m_Underline;
    boolean m_LineBreak;
    boolean m_ParagraphBreak;
    }

  private final Document m_Document;
  private Run m_Run;
  }
