// Stand-in for outside code that can't be had (Aspose Words is not served); see README.
package com.aspose.words;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.poi.xwpf.usermodel.XWPFRun;

/**
 * The text of a document: the paragraphs of its body and of its tables.
 */
public class Range
  {
  Range (Document document)
    {
    m_Document = document;
    }

  /**
   * Finds the pattern in the text of each paragraph and, for each match in document order, asks
   * the options' callback what to do (see {@link IReplacingCallback}). Matches do not cross
   * paragraphs, and empty matches are passed over. A match the callback skips leaves the
   * document as the callback left it; the search goes on after it. Text the callback adds before
   * the match is not searched.
   *
   * @return the number of matches replaced
   */
  public int replace (Pattern pattern, String replacement, FindReplaceOptions options)
    {
    IReplacingCallback callback = options.getReplacingCallback();
    int count = 0;
    for (Node node : m_Document.getChildNodes(NodeType.PARAGRAPH, true))
      {
      Paragraph paragraph = (Paragraph) node;
      int from = 0;
      while (true)
        {
        String text = paragraph.getText();
        if (from > text.length())
          break;
        Matcher m = pattern.matcher(text);
        if (!m.find(from))
          break;
        if (m.end() == m.start())
          {
          from = m.end() + 1;
          continue;
          }
        List<XWPFRun> runs = new ArrayList<>(paragraph.getXwpf().getRuns());
        int startRun = runAt(runs, m.start());
        int endRun = runAt(runs, m.end() - 1);
        int endOffset = m.end() - startOf(runs, runs.get(endRun));
        int action = callback == null ? REPLACE : callback.replacing(new ReplacingArgs(new Run(m_Document, paragraph, runs.get(startRun))));
        if (action == STOP)
          return count;
        if (action == REPLACE)
          {
          replaceText(runs, m.start(), m.end(), replacement);
          count++;
          from = m.start() + replacement.length();
          }
        else
          from = resumeAfter(paragraph.getXwpf().getRuns(), runs, endRun, endOffset);
        }
      }
    return count;
    }

  /** The index of the run holding the character at a position of the paragraph's text. */
  private static int runAt (List<XWPFRun> runs, int pos)
    {
    int start = 0;
    for (int i = 0; i < runs.size(); i++)
      {
      start += Run.textOf(runs.get(i)).length();
      if (pos < start)
        return i;
      }
    throw new IllegalArgumentException("No run at " + pos);
    }

  /** Where a run starts in the paragraph's text, or -1 when it is not in the list. */
  private static int startOf (List<XWPFRun> runs, XWPFRun run)
    {
    int start = 0;
    for (XWPFRun r : runs)
      {
      if (r == run)
        return start;
      start += Run.textOf(r).length();
      }
    return -1;
    }

  /**
   * The position in the paragraph's text, as the callback left it, just after a skipped match:
   * after the match's end in its last run, or at the start of the first later run still there,
   * or at the end of the text.
   */
  private static int resumeAfter (List<XWPFRun> now, List<XWPFRun> before, int endRun, int endOffset)
    {
    int start = startOf(now, before.get(endRun));
    if (start >= 0)
      return start + endOffset;
    for (int i = endRun + 1; i < before.size(); i++)
      {
      start = startOf(now, before.get(i));
      if (start >= 0)
        return start;
      }
    return totalLength(now);
    }

  private static int totalLength (List<XWPFRun> runs)
    {
    int n = 0;
    for (XWPFRun r : runs)
      n += Run.textOf(r).length();
    return n;
    }

  /**
   * Puts the replacement in place of the text from start to end: into the run where the match
   * starts, taking the matched text out of the runs it spans.
   */
  private static void replaceText (List<XWPFRun> runs, int start, int end, String replacement)
    {
    int runStart = 0;
    for (XWPFRun run : runs)
      {
      String text = Run.textOf(run);
      int runEnd = runStart + text.length();
      if (runEnd > start && runStart < end)
        {
        int from = Math.max(start, runStart) - runStart;
        int to = Math.min(end, runEnd) - runStart;
        String inserted = start >= runStart ? replacement : "";
        Run.setTextOf(run, text.substring(0, from) + inserted + text.substring(to));
        }
      runStart = runEnd;
      }
    }

  private static final int REPLACE = 0;
  private static final int STOP = 2;

  private final Document m_Document;
  }
