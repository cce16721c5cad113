// Stand-in for outside code that can't be had (Aspose Words is not served); see README.
package com.aspose.words;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.xwpf.usermodel.IBodyElement;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFTable;

/**
 * A word-processing document, read from a DOCX package into Apache POI's XWPF model. Its tree
 * holds the paragraphs and tables of the main body.
 */
public class Document extends CompositeNode<Node>
  {
  /**
   * Reads a DOCX package; the stream is left open.
   */
  public Document (InputStream is) throws IOException
    {
    super(null, null);
    m_Doc = new XWPFDocument(new FilterInputStreamNoClose(is));
    }

  @Override
  public Document getDocument ()
    {
    return this;
    }

  public int getNodeType ()
    {
    return NodeType.DOCUMENT;
    }

  /** The whole text of the document, for find and replace. */
  public Range getRange ()
    {
    return new Range(this);
    }

  /**
   * Writes the document in one of the {@link SaveFormat}s; the stream is left open. PDF and XPS
   * hold the document's text, a paragraph to a line, wrapped to the page.
   */
  public void save (OutputStream os, int saveFormat) throws IOException
    {
    OutputStream out = new FilterOutputStream(os)
      {
      @Override
      public void write (byte[] b, int off, int len) throws IOException
        {
        os.write(b, off, len);
        }

      @Override
      public void close () throws IOException
        {
        flush();
        }
      };
    switch (saveFormat)
      {
      case SaveFormat.DOCX:
        m_Doc.write(out);
        break;
      case SaveFormat.PDF:
        TextRenderer.writePdf(this, out);
        break;
      case SaveFormat.XPS:
        TextRenderer.writeXps(this, out);
        break;
      default:
        throw new IllegalArgumentException("Unknown save format " + saveFormat);
      }
    out.flush();
    }

  List<? extends Node> children ()
    {
    return bodyChildren(this, this, m_Doc.getBodyElements());
    }

  /** The paragraph and table nodes of a body: the document's, or a table cell's. */
  static List<Node> bodyChildren (Document document, CompositeNode<?> parent, List<IBodyElement> elements)
    {
    List<Node> nodes = new ArrayList<>();
    for (IBodyElement element : elements)
      {
      if (element instanceof XWPFParagraph)
        nodes.add(new Paragraph(document, parent, (XWPFParagraph) element));
      else if (element instanceof XWPFTable)
        nodes.add(new Table(document, parent, (XWPFTable) element));
      }
    return nodes;
    }

  /** The merge fields of the document. */
  public MailMerge getMailMerge ()
    {
    return new MailMerge(this);
    }

  /** Reads the POI model again from the document's XML, after changes made to the XML alone. */
  void reload () throws IOException
    {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    m_Doc.write(bytes);
    m_Doc = new XWPFDocument(new ByteArrayInputStream(bytes.toByteArray()));
    }

  XWPFDocument getXwpf ()
    {
    return m_Doc;
    }

  /** Keeps POI from closing the caller's stream after reading the package. */
  private static class FilterInputStreamNoClose extends FilterInputStream
    {
    FilterInputStreamNoClose (InputStream is)
      {
      super(is);
      }

    @Override
    public void close ()
      {
      }
    }

  private XWPFDocument m_Doc;
  }
