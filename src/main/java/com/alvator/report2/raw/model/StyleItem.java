/*
 * Stores one named style value as two strings: the name is trimmed when set, and the value is kept
 * as given. copyAttrs, the copy constructor, shallowCopy and deepCopy each copy just these two
 * fields. loaded only sets a flag, and dispose does nothing.
 */
package com.alvator.report2.raw.model;

import com.alvator.arch.ElxLoggerJ;
import org.jdom.Element;
import com.alvator.sax.IBean;

public class StyleItem implements IBean
{
	private static ElxLoggerJ m_Log = ElxLoggerJ.getLogger(StyleItem.class);

	protected static void logError(String str)
	{
		m_Log.error(str);
	}

	protected static void logError(String str, Throwable t)
	{
		m_Log.error(str, t);
	}

	protected static void logInfo(String str)
	{
		m_Log.info(str);
	}

	public static boolean isHidden(String pName)
	{
		return false;
	}

	public StyleItem()
	{
	}

	public String getTagName()
	{
		return "item";
	}

	public void loaded()
	{
		m_IsLoaded = true;
	}

	public void dispose()
	{
	}

	public void copyAttrs(Element pElement)
	{
		if (m_Name != null)
		{
			pElement.setAttribute("name", m_Name);
		}
		if (m_Value != null)
		{
			pElement.setAttribute("value", m_Value);
		}
	}

	/**
	 * Uses reflection on the runtime class, so a subclass needs a no-argument constructor; the
	 * result matches deepCopy.
	 */
	public Object shallowCopy() throws InstantiationException, IllegalAccessException
	{
		StyleItem pCopy = (StyleItem)(getClass().newInstance());
		pCopy.m_Name = this.m_Name;
		pCopy.m_Value = this.m_Value;
		return pCopy;
	}

	public StyleItem(StyleItem pCopy)
	{
		this.m_Name = pCopy.m_Name;
		this.m_Value = pCopy.m_Value;
	}

	public String getName()
	{
		return m_Name;
	}

	/**
	 * The trimmed name becomes the key when the item is added to a Style, so " color" is stored as
	 * "color".
	 */
	public void setName(String pName)
	{
		m_Name = pName;
		if (m_Name != null)
		{
			m_Name = m_Name.trim();
		}
	}

	public String getValue()
	{
		return m_Value;
	}

	public void setValue(String pValue)
	{
		m_Value = pValue;
	}

	public StyleItem deepCopy()
	{
		StyleItem theDeepCopy = new StyleItem();
		copyInto(theDeepCopy);
		return theDeepCopy;
	}

	protected void copyInto(StyleItem theDeepCopy)
	{
		theDeepCopy.m_Name = this.m_Name;
		theDeepCopy.m_Value = this.m_Value;
	}

	protected String m_Name;

	protected String m_Value;

	protected boolean m_IsLoaded;

}
