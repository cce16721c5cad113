// Stand-in for outside code that can't be had (Aspose Words is not served); see README.
package com.aspose.words;

import java.math.BigInteger;

import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTPageMar;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTPageSz;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTSectPr;

/**
 * The page size and margins of the document's last section (the body's w:sectPr), in points.
 * What the section leaves out is taken as a Letter page with one-inch margins.
 */
public class PageSetup
  {
  PageSetup (Document document)
    {
    CTSectPr sect = document.getXwpf().getDocument().getBody().getSectPr();
    CTPageSz size = sect != null ? sect.getPgSz() : null;
    CTPageMar mar = sect != null ? sect.getPgMar() : null;
    m_PageWidth = points(size != null ? size.getW() : null, 612);
    m_PageHeight = points(size != null ? size.getH() : null, 792);
    m_LeftMargin = points(mar != null ? mar.getLeft() : null, 72);
    m_RightMargin = points(mar != null ? mar.getRight() : null, 72);
    m_TopMargin = points(mar != null ? mar.getTop() : null, 72);
    m_BottomMargin = points(mar != null ? mar.getBottom() : null, 72);
    }

  /** Points for a length in twips, or the default when there is none. */
  private static double points (BigInteger twips, double dflt)
    {
    return twips != null ? twips.doubleValue() / 20.0 : dflt;
    }

  public double getPageWidth ()
    {
    return m_PageWidth;
    }

  public double getPageHeight ()
    {
    return m_PageHeight;
    }

  public double getLeftMargin ()
    {
    return m_LeftMargin;
    }

  public double getRightMargin ()
    {
    return m_RightMargin;
    }

  public double getTopMargin ()
    {
    return m_TopMargin;
    }

  public double getBottomMargin ()
    {
    return m_BottomMargin;
    }

  private final double m_PageWidth;
  private final double m_PageHeight;
  private final double m_LeftMargin;
  private final double m_RightMargin;
  private final double m_TopMargin;
  private final double m_BottomMargin;
  }
