// Stand-in for outside code that can't be had (Aspose Words is not served); see README.
package com.aspose.words;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.XmlCursor;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTFldChar;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTP;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTR;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTSimpleField;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTText;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.STFldCharType;

/**
 * Fills the merge fields (MERGEFIELD) of a document's body and tables with values.
 */
public class MailMerge
  {
  MailMerge (Document document)
    {
    m_Document = document;
    }

  /**
   * Puts each value in place of the merge fields named by the field name at the same index (names
   * match ignoring case; a null value gives empty text). A filled field becomes a run of its
   * text, formatted as the field's result was; fields of other names stay as they are.
   */
  public void execute (String[] fieldNames, Object[] values) throws IOException
    {
    Map<String, String> byName = new HashMap<>();
    for (int i = 0; i < fieldNames.length; i++)
      byName.put(fieldNames[i].toLowerCase(), values[i] == null ? "" : values[i].toString());
    for (Node node : m_Document.getChildNodes(NodeType.PARAGRAPH, true))
      {
      CTP p = ((Paragraph) node).getXwpf().getCTP();
      mergeSimpleFields(p, byName);
      mergeComplexFields(p, byName);
      }
    // The XML was changed under the POI model, so the model is read again from it.
    m_Document.reload();
    }

  /** w:fldSimple elements: each merged one is replaced by a run. */
  private static void mergeSimpleFields (CTP p, Map<String, String> byName)
    {
    for (CTSimpleField field : p.getFldSimpleList().toArray(new CTSimpleField[0]))
      {
      String value = byName.get(fieldName(field.getInstr()));
      if (value == null)
        continue;
      CTR run = CTR.Factory.newInstance();
      if (field.sizeOfRArray() > 0 && field.getRArray(0).isSetRPr())
        run.setRPr(field.getRArray(0).getRPr());
      setText(run, value);
      XmlCursor cursor = field.newCursor();
      cursor.beginElement(new QName(W_NS, "r"));
      cursor.toParent();
      ((CTR) cursor.getObject()).set(run);
      cursor.dispose();
      XmlCursor old = field.newCursor();
      old.removeXml();
      old.dispose();
      }
    }

  /**
   * Fields of runs: a begin run, the runs of the instruction, a separate run, the runs of the
   * result and an end run. A merged one becomes its first result run (or its begin run) holding
   * the value.
   */
  private static void mergeComplexFields (CTP p, Map<String, String> byName)
    {
    int i = 0;
    while (i < p.sizeOfRArray())
      {
      if (fldChar(p.getRArray(i)) != STFldCharType.BEGIN)
        {
        i++;
        continue;
        }
      StringBuilder instr = new StringBuilder();
      int separate = -1;
      int end = -1;
      int depth = 0;
      for (int j = i; j < p.sizeOfRArray() && end < 0; j++)
        {
        CTR r = p.getRArray(j);
        STFldCharType.Enum type = fldChar(r);
        if (type == STFldCharType.BEGIN)
          depth++;
        else if (type == STFldCharType.END && --depth == 0)
          end = j;
        else if (type == STFldCharType.SEPARATE && depth == 1)
          separate = j;
        else if (depth == 1 && separate < 0)
          for (CTText t : r.getInstrTextList())
            instr.append(t.getStringValue());
        }
      String value = end < 0 ? null : byName.get(fieldName(instr.toString()));
      if (value == null)
        {
        i++;
        continue;
        }
      int keep = separate >= 0 && separate + 1 < end ? separate + 1 : i;
      CTR run = CTR.Factory.newInstance();
      if (p.getRArray(keep).isSetRPr())
        run.setRPr(p.getRArray(keep).getRPr());
      setText(run, value);
      p.setRArray(i, run);
      for (int j = end; j > i; j--)
        p.removeR(j);
      i++;
      }
    }

  private static STFldCharType.Enum fldChar (CTR r)
    {
    for (CTFldChar c : r.getFldCharList())
      return c.getFldCharType();
    return null;
    }

  /** The field name of a MERGEFIELD instruction, in lower case; null for other instructions. */
  private static String fieldName (String instr)
    {
    Matcher m = MERGEFIELD.matcher(instr == null ? "" : instr);
    if (!m.find())
      return null;
    return (m.group(1) != null ? m.group(1) : m.group(2)).toLowerCase();
    }

  private static void setText (CTR run, String value)
    {
    CTText t = run.addNewT();
    t.setStringValue(value);
    XmlCursor c = t.newCursor();
    c.setAttributeText(new QName("http://www.w3.org/XML/1998/namespace", "space"), "preserve");
    c.dispose();
    }

  private static final String W_NS = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";
  private static final Pattern MERGEFIELD = Pattern.compile("^\\s*MERGEFIELD\\s+(?:\"([^\"]*)\"|(\\S+))", Pattern.CASE_INSENSITIVE);

  private final Document m_Document;
  }
