/*
 * Holds a named style as a map of StyleItem name/value pairs and resolves values through an
 * optional base style. getValue looks in the local map first and converts the stored string
 * through the shared IMasterPropertyList. If the item is missing, it asks the base style, which it
 * finds by m_BaseName through the parent's IResourceProvider. Items are keyed by their name, and
 * loaded and dispose are passed on to every item.
 */
package com.alvator.report2.raw.model;

import com.alvator.arch.Elixir;
import com.alvator.arch.ElxLoggerJ;
import com.alvator.arch.IAdaptable;
import com.alvator.arch.StringUtil;
import com.alvator.i18n.Name;
import org.jdom.Element;
import com.alvator.property.IMasterPropertyList;
import com.alvator.property.IStyle;
import com.alvator.property.Property;
import com.alvator.property.PropertyHolder;
import com.alvator.property.PropertyType;
import com.alvator.report2.raw.property.PropertyAdapter;
import com.alvator.sax.BeanUtil;
import com.alvator.sax.IBean;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class Style implements IBean, Comparable<Style>, PropertyHolder, IStyle
{
	private static ElxLoggerJ m_Log = ElxLoggerJ.getLogger(Style.class);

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

	/**
	 * The master property list is fetched once here and used by getValue for conversion and by
	 * getProperty for typing.
	 */
	public Style()
	{
		this.m_MasterPropertyList = Elixir.get(IMasterPropertyList.class);
	}

	public String getTagName()
	{
		return "style";
	}

	public IAdaptable getParent()
	{
		return m_Parent;
	}

	public void setParent(IAdaptable pParent)
	{
		m_Parent = pParent;
	}

	public void loaded()
	{
		m_IsLoaded = true;
		for (Iterator i = m_StyleItemMap.values().iterator(); i.hasNext();)
		{
			IBean iBean = (IBean)i.next();
			iBean.loaded();
		}
	}

	public void dispose()
	{
		if (m_StyleItemMap != null)
		{
			for (Iterator i = m_StyleItemMap.values().iterator(); i.hasNext();)
			{
				IBean bean = (IBean)i.next();
				bean.dispose();
			}
		}

		m_StyleItemMap = null;
	}

	public void copyAttrs(Element pElement)
	{
		if (m_Name != null)
		{
			pElement.setAttribute("name", m_Name);
		}
		if (m_BaseName != null)
		{
			pElement.setAttribute("base-name", m_BaseName);
		}
	}

	/**
	 * Copies only the name and base name into a new instance of the runtime class, which needs a
	 * no-argument constructor. Items and the parent are not copied.
	 */
	public Object shallowCopy() throws InstantiationException, IllegalAccessException
	{
		Style pCopy = (Style)(getClass().newInstance());
		pCopy.m_Name = this.m_Name;
		pCopy.m_BaseName = this.m_BaseName;
		return pCopy;
	}

	/**
	 * Copies each item through the StyleItem copy constructor. The parent is not copied, so
	 * base-style lookup on the copy needs setParent first.
	 */
	public Style(Style pCopy)
	{
		this();
		this.m_Name = pCopy.m_Name;
		this.m_BaseName = pCopy.m_BaseName;
		for (Iterator iter = pCopy.m_StyleItemMap.values().iterator(); iter.hasNext();)
		{
			StyleItem element = (StyleItem)iter.next();
			addStyleItem(new StyleItem(element));
		}
	}

	/**
	 * For example, name "title" with base "body" gives "title extends body"; a blank base name
	 * gives just the name.
	 */
	public String toString()
	{
		if ((m_BaseName != null) && (m_BaseName.trim().length() != 0))
		{
			return m_Name + " extends " + m_BaseName;
		}

		return m_Name;
	}

	/**
	 * For example, an item "color" with value "red" returns the master list's conversion of "red"
	 * for that name. Without a local item, the base style is asked and may ask its own base in
	 * turn; with no base, the result is null.
	 */
	public Object getValue(Name pName)
	{
		StyleItem item = getStyleItem(pName.getName());
		if (item != null)
		{
			return this.m_MasterPropertyList.getValue(new Name(item.getName()), item.getValue());
		}

		IStyle baseStyle = getBaseStyle();
		if (baseStyle != null)
		{
			return baseStyle.getValue(pName);
		}

		return null;
	}

	public int compareTo(Style pCompareTo)
	{
		return m_Name.compareTo(pCompareTo.m_Name);
	}

	public void getPropertyNames(Set pNames)
	{
		for (String aKey : m_StyleItemMap.keySet())
		{
			pNames.add(BeanUtil.getName(aKey));
		}
	}

	/**
	 * Returns null when the item is absent or the master list knows no type for the name. Unlike
	 * getValue, it does not consult base styles.
	 */
	public Property getProperty(Name pName)
	{
		StyleItem item = getStyleItem(pName.getName());
		if (item != null)
		{
			PropertyType type = this.m_MasterPropertyList.getPropertyType(pName);
			if (type != null)
			{
				return new Property(new PropertyAdapter(item, pName, type), 0);
			}
		}

		return null;
	}

	/**
	 * Needs both a parent and a non-empty base name.
	 */
	protected IStyle getBaseStyle()
	{
		if ((m_Parent != null) && (StringUtil.notEmpty(m_BaseName)))
		{
			return m_Parent.getAdapter(IResourceProvider.class).getStyle(m_BaseName);
		}

		return null;
	}

	/**
	 * Items are keyed by name, so adding one whose name is already present replaces the earlier
	 * item.
	 */
	public void addStyleItem(StyleItem pStyleItem)
	{
		String aName = pStyleItem.getName();
		m_StyleItemMap.put(aName, pStyleItem);
	}

	public void removeStyleItem(StyleItem pStyleItem)
	{
		String aName = pStyleItem.getName();
		m_StyleItemMap.remove(aName);
	}

	public StyleItem getStyleItem(String pName)
	{
		return m_StyleItemMap.get(pName);
	}

	public Iterator<StyleItem> getStyleItemIterator()
	{
		return m_StyleItemMap.values().iterator();
	}

	public int getStyleItemCount()
	{
		return m_StyleItemMap.size();
	}

	public Map<String, StyleItem> getStyleItemMap()
	{
		return m_StyleItemMap;
	}

	public void setStyleItemMap(Map<String, StyleItem> pStyleItemMap)
	{
		m_StyleItemMap = pStyleItemMap;
	}

	public String getName()
	{
		return m_Name;
	}

	public void setName(String pName)
	{
		m_Name = pName;
		if (m_Name != null)
		{
			m_Name = m_Name.trim();
		}
	}

	public String getBaseName()
	{
		return m_BaseName;
	}

	public void setBaseName(String pBaseName)
	{
		m_BaseName = pBaseName;
		if (m_BaseName != null)
		{
			m_BaseName = m_BaseName.trim();
		}
	}

	public Style deepCopy()
	{
		Style theDeepCopy = new Style();
		copyInto(theDeepCopy);
		return theDeepCopy;
	}

	/**
	 * A fresh map replaces the target's map before the deep copies are added, so any items the
	 * target held are dropped. The parent is not copied.
	 */
	protected void copyInto(Style theDeepCopy)
	{
		theDeepCopy.m_Name = this.m_Name;
		theDeepCopy.m_BaseName = this.m_BaseName;
		theDeepCopy.m_StyleItemMap = new HashMap<String, StyleItem>();
		for (Map.Entry<String, StyleItem> aEntry : this.m_StyleItemMap.entrySet())
		{
			theDeepCopy.addStyleItem(aEntry.getValue().deepCopy());
		}
	}

	protected Map<String, StyleItem> m_StyleItemMap = new HashMap<String, StyleItem>();

	protected String m_Name;

	protected String m_BaseName;

	private IAdaptable m_Parent;

	protected boolean m_IsLoaded;

	private IMasterPropertyList m_MasterPropertyList;

}
