/*
 * Holds one filter's settings (a field, a when condition and an optional enabled flag) plus free
 * text built up through addText, setText or setValue. copyAttrs writes the settings that are set
 * onto a JDOM element, with the flag spelled Yes or No. shallowCopy and deepCopy produce new
 * instances carrying the same four values, and FilterSAXOut reads the same getters to write the
 * element.
 */
package com.alvator.report2.raw.model;

import com.alvator.arch.ElxLoggerJ;
import org.jdom.Element;
import com.alvator.sax.IBean;

public class Filter implements IBean
{
  private static ElxLoggerJ m_Log = ElxLoggerJ.getLogger(Filter.class);

  protected boolean m_IsLoaded;

  protected String m_Field;
  protected String m_When;
  /**
   * Null means unset, so copyAttrs and FilterSAXOut leave the enabled attribute out instead of
   * writing No.
   */
  protected Boolean m_Enabled;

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
    return "filter";
  }

  public void loaded()
  {
    m_IsLoaded = true;
  }

  public void dispose()
  {
  }

  public void copyAttrs(Element element)
  {
    if (m_Field != null)
    {
      element.setAttribute("field", m_Field);
    }
    if (m_When != null)
    {
      element.setAttribute("when", m_When);
    }
    if (m_Enabled != null)
    {
      element.setAttribute("enabled", m_Enabled.booleanValue() ? "Yes" : "No");
    }
  }

  /**#
    ** Makes a Filter that refers to the same values.
    */
  public Object shallowCopy() throws InstantiationException,
    IllegalAccessException
  {
    // getClass() keeps the runtime subclass, which needs an accessible no-argument constructor or
    // the declared exceptions are thrown.
    Filter that = (Filter)getClass().newInstance();
    that.m_Field   = m_Field;
    that.m_When    = m_When;
    that.m_Enabled = m_Enabled;
    that.m_Text    = m_Text;
    return that;
  }

  public String getValue()
  {
    return m_Text;
  }

  public void setValue(String value)
  {
    m_Text = value;
  }

  public String getField()
  {
    return m_Field;
  }

  public void setField(String field)
  {
    m_Field = field;
  }

  public String getWhen()
  {
    return m_When;
  }

  public void setWhen(String when)
  {
    m_When = when;
  }

  public Boolean isEnabled()
  {
    return m_Enabled;
  }

  public void setEnabled(Boolean enabled)
  {
    m_Enabled = enabled;
  }

  public void addText(String text)
  {
    // m_Text starts as an empty string, so this branch is reached only after setText or setValue
    // stored null; otherwise chunks such as "a" then "b" give "ab".
    if (m_Text == null)
    {
      m_Text = text;
    }
    else
    {
      m_Text += text;
    }
  }

  public void setText(String text)
  {
    m_Text = text;
  }

  public String getText()
  {
    return m_Text;
  }

  protected String m_Text = "";

  public Filter deepCopy()
  {
    // Always builds a plain Filter, even when called on a subclass, unlike shallowCopy.
    Filter that = new Filter();
    copyInto(that);
    return that;
  }  

  protected void copyInto(Filter that)
  {
    that.m_Field   = m_Field;
    that.m_When    = m_When;
    that.m_Enabled = m_Enabled;
    that.m_Text    = m_Text;
  }
  
}

/** eof **/
