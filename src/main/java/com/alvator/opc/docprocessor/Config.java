/*
 * Turns instruction paragraphs at the top level of a Word document body into settings and deletes
 * those paragraphs. Recognized prefixes fill the prefix and suffix lists, a resize flag and a
 * replacement map. Any other /Elx/ path is added to a tree of Nodes, which getNode later walks, as
 * alias lookups do.
 */
package com.alvator.opc.docprocessor;

import com.alvator.arch.StringUtil;
import org.jdom.Element;
import com.alvator.opc.XMLPart;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Configuration information for a document.
 * <p>
 * Paragraphs whose text starts with "/Elx" followed by a path, with optional
 * value at the end, are read as configuration and removed from the document.
 */
public class Config
  {
  @SuppressWarnings("unchecked")
  public Config (com.alvator.opc.Package pak)
    {
    XMLPart documentPart = (XMLPart) pak.getPart("/word/document.xml");
    if (documentPart != null)
      {
      Element body = documentPart.getDocument().getRootElement().getChild("body", Processor.NS_W);
      List<Element> delete = new ArrayList<>();
      // Only direct paragraph children of the body are read, so instructions inside tables or
      // other containers are left alone.
      for (Element p : (List<Element>)body.getChildren("p", Processor.NS_W))
        {
        // concatenate the text of all runs in the paragraph
        List<Element> runs = p.getChildren("r", Processor.NS_W);
        StringBuilder sb = new StringBuilder();
        for (Element r : runs)
          {
          // Only the first text element of each run is taken.
          Element t = r.getChild("t", Processor.NS_W);
          if (t != null)
            sb.append(t.getText());
          }
        if (sb.length() > 0 && buildConfig(sb.toString().trim()))
          delete.add(p);
        }
      
      // Removal waits until the loop ends, because the list being iterated is the body's live
      // child list.
      for (Element p : delete)
        body.removeContent(p);
      }
    }
  
  public boolean buildConfig (String txt)
    {
    // The specific prefixes are tested before the generic "/Elx/" so that they are not stored in
    // the tree; 12 is the length of both "/Elx/Prefix=" and "/Elx/Suffix=".
    if (txt.startsWith("/Elx/Prefix="))
      {
      // prefix
      String rest = txt.substring(12);
      m_Prefixes.add(rest);
      return true;
      }
    if (txt.startsWith("/Elx/Suffix="))
      {
      // suffix
      String rest = txt.substring(12);
      m_Suffixes.add(rest);
      return true;
      }
    if (txt.startsWith("/Elx/Aspose/Resize"))
      {
      m_AsposeResize = true;
      return true;
      }
    if (txt.startsWith("/Elx/Aspose/Replace/"))
      {
      // replacing text in a document
      String rest = txt.substring(20);
      // 20 is the length of the prefix, so "/Elx/Aspose/Replace/Old = New" maps "Old" to "New".
      // With no "=", or with "=" first, nothing is stored, but the paragraph is still removed.
      int ix = rest.indexOf("=");
      if (ix > 0)
        m_AsposeReplacements.put(rest.substring(0, ix).trim(), rest.substring(ix + 1).trim());
      return true;
      }
    
    if (txt.startsWith("/Elx/"))
      {
      define(txt);
      return true;
      }
    
    return false;
    }
  
  public Node define (String key)
    {
    if (key.startsWith("/"))
      key = key.substring(1);
    // For "/Elx/@/Region", buildChild is called for Elx, @ and Region in turn, and the last node
    // is returned.
    String[] parts = key.split("/");
    Node n = m_Root;
    for (int i = 0; i < parts.length; i++)
      n = n.buildChild(parts[i]);
    return n;
    }

  public Node getNode (String key)
    {
    if (key.startsWith("/"))
      key = key.substring(1);
    
    // An empty key, or just "/", gives the root; a missing step gives null.
    if (StringUtil.isEmpty(key))
      return m_Root;
    
    String[] parts = key.split("/");
    Node n = m_Root;
    for (int i = 0; i < parts.length; i++)
      {
      n = n.getChild(parts[i]);
      if (n == null)
        break;
      }
    return n;
    }
  
  public List<String> getPrefixes()
    {
    return m_Prefixes;
    }
  
  public List<String> getSuffixes()
    {
    return m_Suffixes;
    }
  
  public boolean getAsposeResize()
    {
    return m_AsposeResize;
    }
  
  public Map<String,String> getAsposeReplacements()
    {
    return m_AsposeReplacements;
    }
  
  private Node m_Root = new Node(null, "");
  private List<String> m_Prefixes = new ArrayList<>();
  private List<String> m_Suffixes = new ArrayList<>();
  private boolean m_AsposeResize = false;
  private Map<String,String> m_AsposeReplacements = new HashMap<>();
  }
