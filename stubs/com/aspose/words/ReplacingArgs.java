// Stand-in for outside code that can't be had (Aspose Words is not served); see README.
package com.aspose.words;

/**
 * A match of a find and replace, as given to an {@link IReplacingCallback}.
 */
public class ReplacingArgs
  {
  ReplacingArgs (Node matchNode)
    {
    m_MatchNode = matchNode;
    }

  /** The run in which the match starts. */
  public Node getMatchNode ()
    {
    return m_MatchNode;
    }

  private final Node m_MatchNode;
  }
