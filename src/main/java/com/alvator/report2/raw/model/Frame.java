/*
 * Holds a frame's name, integer state and optional rectangle. copyAttrs and FrameSAXOut write the
 * name and state as attributes, while the rectangle is written only as a child element by
 * FrameSAXOut. dispose drops the rectangle reference.
 */
package com.alvator.report2.raw.model;

import com.alvator.arch.ElxLoggerJ;
import org.jdom.Element;
import com.alvator.sax.IBean;

public class Frame implements IBean
{
  private static ElxLoggerJ m_Log = ElxLoggerJ.getLogger(Frame.class);

  protected boolean m_IsLoaded;

  protected java.awt.Rectangle m_Rectangle;
  protected String m_Name;
  protected int m_State;

  protected static void logError(String message)
  {
    m_Log.error(message);
  }

  protected static void logError(String message, Throwable t)
  {
    m_Log.error(message, t);
  }

  protected static void logInfo(String message)
  {
    m_Log.info(message);
  }

  public static boolean isHidden(String name)
  {
    return false;
  }

  public String getTagName()
  {
    return "frame";
  }

  public void loaded()
  {
    m_IsLoaded = true;
    if (m_Rectangle != null)
    {
    }
  }

  public void dispose()
  {
    if (m_Rectangle != null)
    {
      m_Rectangle = null;
    }
  }

  public void copyAttrs(Element element)
  {
    if (m_Name != null)
    {
      element.setAttribute("name", m_Name);
    }
    // State is a primitive, so it is written even at its default of 0.
    element.setAttribute("state",
      Integer.toString(m_State));
  }

  /**#
    ** Makes a Frame that refers to the same values.
    */
  public Object shallowCopy() throws InstantiationException,
    IllegalAccessException
  {
    Frame that = (Frame)getClass().newInstance();
    // The Rectangle object itself is shared, so moving it through one frame moves it in the copy
    // too.
    that.m_Rectangle = m_Rectangle;
    that.m_Name = m_Name;
    that.m_State = m_State;
    return that;
  }

  public java.awt.Rectangle getRectangle()
  {
    return m_Rectangle;
  }

  public void setRectangle(java.awt.Rectangle rectangle)
  {
    m_Rectangle = rectangle;
  }

  public String getName()
  {
    return m_Name;
  }

  public void setName(String name)
  {
    m_Name = name;
  }

  public int getState()
  {
    return m_State;
  }

  public void setState(int state)
  {
    m_State = state;
  }

  public Frame deepCopy()
  {
    // Unlike shallowCopy, this always builds a plain Frame.
    Frame that = new Frame();
    copyInto(that);
    return that;
  }  

  protected void copyInto(Frame that)
  {
    that.m_Name = m_Name;
    that.m_State = m_State;
    // A fresh Rectangle with the same x, y, width and height keeps later changes to either frame's
    // rectangle apart; a null rectangle stays null in the new frame.
    if (m_Rectangle != null)
    {
      that.m_Rectangle =
        new java.awt.Rectangle(
          m_Rectangle.x,
          m_Rectangle.y,
          m_Rectangle.width,
          m_Rectangle.height);
    }
  }
  
}

/** eof **/
