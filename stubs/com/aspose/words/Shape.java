// Stand-in for outside code that can't be had (Aspose Words is not served); see README.
package com.aspose.words;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.XmlObject;
import org.openxmlformats.schemas.drawingml.x2006.main.CTGraphicalObject;
import org.openxmlformats.schemas.drawingml.x2006.main.CTPositiveSize2D;
import org.openxmlformats.schemas.drawingml.x2006.wordprocessingDrawing.CTAnchor;
import org.openxmlformats.schemas.drawingml.x2006.wordprocessingDrawing.CTInline;

/**
 * A drawing in a paragraph (wp:inline or wp:anchor), such as a picture. Sizes are in points.
 */
public class Shape extends Node
  {
  Shape (Document document, Paragraph parent, XmlObject drawing)
    {
    super(document, parent);
    m_Drawing = drawing;
    }

  public int getNodeType ()
    {
    return NodeType.SHAPE;
    }

  public double getWidth ()
    {
    return extent().getCx() / (double) EMU_PER_POINT;
    }

  public double getHeight ()
    {
    return extent().getCy() / (double) EMU_PER_POINT;
    }

  /** Sets the width of the drawing and of the graphic it shows. */
  public void setWidth (double width)
    {
    long emu = Math.round(width * EMU_PER_POINT);
    extent().setCx(emu);
    setGraphicExtent("cx", emu);
    }

  /** Sets the height of the drawing and of the graphic it shows. */
  public void setHeight (double height)
    {
    long emu = Math.round(height * EMU_PER_POINT);
    extent().setCy(emu);
    setGraphicExtent("cy", emu);
    }

  private CTPositiveSize2D extent ()
    {
    return m_Drawing instanceof CTInline ? ((CTInline) m_Drawing).getExtent() : ((CTAnchor) m_Drawing).getExtent();
    }

  /** Sets a size attribute of the a:xfrm/a:ext elements of the graphic (a picture's pic:spPr). */
  private void setGraphicExtent (String attribute, long emu)
    {
    CTGraphicalObject graphic = m_Drawing instanceof CTInline ? ((CTInline) m_Drawing).getGraphic() : ((CTAnchor) m_Drawing).getGraphic();
    if (graphic == null)
      return;
    for (XmlObject ext : graphic.selectPath("declare namespace a='http://schemas.openxmlformats.org/drawingml/2006/main' .//a:xfrm/a:ext"))
      {
      XmlCursor cursor = ext.newCursor();
      cursor.setAttributeText(new QName(attribute), Long.toString(emu));
      cursor.dispose();
      }
    }

  /** English metric units in a point. */
  private static final long EMU_PER_POINT = 12700;

  private final XmlObject m_Drawing;
  }
