/*
 * Collects the comments of a Word package and moves their range starts to block level. Comment
 * text is read first from the comments part, keyed by id. The document body is then walked once in
 * order: each commentRangeStart becomes a Comment, and a commentReference with no earlier start
 * for its id gets a new start, which is inserted before the reference's parent only after the
 * walk. Finally, each comment whose text does not begin with /Elx/RenderIf is moved before its
 * table row, its table or its paragraph. Without a document part, the comment list stays empty.
 */
package com.alvator.opc.docprocessor;

import org.jdom.Element;
import org.jdom.filter.Filter;
import com.alvator.opc.XMLPart;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Class to handle extracting and adjusting Word comments.
 * <p>
 * Comment references without a matching commentRangeStart get one added,
 * and comments are moved before their table row or paragraph.
 */
public class CommentHandler
  {
  public CommentHandler (com.alvator.opc.Package pak)
    {
    m_Package = pak;
    // Comment text must be loaded before the walk, because each Comment is given its text from
    // this map.
    loadCommentInfo();

    XMLPart documentPart = (XMLPart) m_Package.getPart("/word/document.xml");
    if (documentPart != null)
      {
      Element body = documentPart.getDocument().getRootElement().getChild("body", Processor.NS_W);
      Set<String> comments = new HashSet<>();
      List<Fixup> fixups = new ArrayList<>();
      // getDescendants walks in document order, so a reference that follows its range start finds
      // the id already recorded.
      Iterator<?> it = body.getDescendants();
      while (it.hasNext())
        {
        Object o = it.next();
        if (o instanceof Element)
          {
          Element e = (Element)o;
          if (XMLUtil.equals(e, "commentRangeStart", Processor.NS_W))
            {
            String id = e.getAttributeValue("id", Processor.NS_W);
            m_Comments.add(new Comment(e, id, m_CommentInfo.get(id)));
            comments.add(id);
            }
          if (XMLUtil.equals(e, "commentReference", Processor.NS_W))
            {
            String id = e.getAttributeValue("id", Processor.NS_W);
            if (!comments.contains(id))
              {
              Element t = new Element("commentRangeStart", Processor.NS_W);
              t.setAttribute("id", id, Processor.NS_W);
              Element parent = (Element)e.getParent();
              // The insertion is deferred, because changing the tree here would disturb the live
              // descendant iterator.
              fixups.add(new Fixup(parent, t));
              m_Comments.add(new Comment(t, id, m_CommentInfo.get(id)));
              }
            }
          }
        }
      for (Fixup f : fixups)
        f.fix();
      
      adjustComments();
      }
    }
  
  /**
   * Get the parsed comments.
   * 
   * @return the list of Comment objects.
   */
  public List<Comment> getComments()
    {
    return Collections.unmodifiableList(m_Comments);
    }
  
  /**
   * Get the text of a comment.
   * 
   * @param id the comment id.
   * @return the plain 'ol comment text.
   */
  public String getComment (String id)
    {
    // Returns null for an id that is absent from the comments part.
    return m_CommentInfo.get(id);
    }

  /**
   * Adjust the comments. They should move to table row or paragraphs.
   * Ones starting with /Elx/RenderIf stay where they are.
   */
  private void adjustComments()
    {
    for (Comment c : m_Comments)
      {
      String txt = c.getText();
      if (txt.startsWith("/Elx/RenderIf"))
        continue;
      
      moveToTableRowOrPara(c);
      }
    }


  private void moveToTableRowOrPara(Comment c)
    {
    // find enclosing row or paragraph
    List<Element> l = XMLUtil.ancestors(c.getElement());
    // Rows are searched across all ancestors before paragraphs, so a comment in a paragraph inside
    // a table cell moves by its row; with neither ancestor, it stays in place.
    for (Element e : l)
      {
      if (XMLUtil.equals(e, "tr", Processor.NS_W))
        {
        c.removeFromDocument();
        // if first row move before table
        if (isFirstRow(e))
          {
          // A first row's parent is the table, so the comment is placed before the whole table.
          XMLUtil.insertBefore((Element)e.getParent(), c.getElement());
          }
        else
          {
          XMLUtil.insertBefore(e, c.getElement());

          }
        return;
        }
      }
    for (Element e : l)
      {
      if (XMLUtil.equals(e, "p", Processor.NS_W))
        {
        c.removeFromDocument();
        XMLUtil.insertBefore(e, c.getElement());
        return;
        }
      }
    }
  
  private boolean isFirstRow(Element e)
    {
    Element prev = XMLUtil.previousSibling(e);
    // Only the local name is compared. In a Word table the properties and grid elements come
    // before the first row, so that row's previous sibling is not a tr.
    return (prev == null || !prev.getName().equals("tr"));
    }

  private void loadCommentInfo()
    {
    m_CommentInfo = new HashMap<>();
    
    XMLPart commentPart = (XMLPart) m_Package.getPart("/word/comments.xml");
    if (commentPart != null)
      {
      for (Element c : (List<Element>)commentPart.getDocument().getRootElement().getChildren("comment", Processor.NS_W))
        {
        // Ids missing from comments.xml get no entry, so lookups for them return null.
        String id = c.getAttributeValue("id", Processor.NS_W);
        String text = concatText(c.getDescendants(new WTextFilter()));
        m_CommentInfo.put(id, text);
        }
      }
    }
  
  static String concatText (Iterator<?> it)
    {
    StringBuilder sb = new StringBuilder();
    while (it.hasNext())
      sb.append(((Element)it.next()).getText());
    return sb.toString();
    }
  
  private final com.alvator.opc.Package m_Package;
  private Map<String,String> m_CommentInfo;
  /**
   * Comments in the order they were found, including those for added range starts.
   */
  private List<Comment> m_Comments = new ArrayList<>();

  private static class WTextFilter implements Filter
    {
    public boolean matches (Object o)
      {
      return ((o instanceof Element) && XMLUtil.equals((Element)o, "t", Processor.NS_W));
      }
    }
  
  private static class Fixup
    {
    public Fixup (Element target, Element missing)
      {
      this.target = target;
      this.missing = missing;
      }
    
    public void fix()
      {
      XMLUtil.insertBefore(target, missing);
      }
    
    public Element target;
    public Element missing;
    }
  }
