/*
 * Gives a shape-group element the indexed property interface but adds no properties of its own, so
 * every lookup by name or index ends in RectHolder. Indices below m_IndexOffset belong to the
 * superclass. Indices from the offset up would address this class's own table, which the static
 * initializer builds from two empty string arrays. The lifecycle and copy methods only delegate
 * upward, and deepCopy builds a blank instance that the copyInto chain then fills.
 */
package com.alvator.report2.raw.model;

import com.alvator.i18n.Name;
import org.jdom.Element;
import com.alvator.property.Property;
import com.alvator.property.PropertyImplementor;
import com.alvator.property.PropertyType;
import com.alvator.sax.BeanUtil;
import com.alvator.sax.IBean;

import java.util.Arrays;
import java.util.Set;

public class ShapeGroup extends RectHolder implements IBean, PropertyImplementor
{
	public static boolean isHidden(String pName)
	{
		return false;
	}

	public String getTagName()
	{
		return "shape-group";
	}

	public void loaded()
	{
		super.loaded();
	}

	public void dispose()
	{
	}

	public void copyAttrs(Element pElement)
	{
		super.copyAttrs(pElement);
	}

	@Override
	public Object shallowCopy() throws InstantiationException, IllegalAccessException
	{
		return super.shallowCopy();
	}

	/**
	 * Fills each unset property with its default. getPropertyCount adds zero own entries to the
	 * offset, so the loop only visits inherited indices.
	 */
	public void cacheProperties()
	{
		final int propertyCount = getPropertyCount();
		for (int i = 0; i < propertyCount; i++)
		{
			if (getLocalPropertyValue(i) == null)
			{
				setPropertyValue(i, getDefaultPropertyValue(i));
			}
		}
	}

	public void getPropertyNames(Set<Name> pSet)
	{
		pSet.addAll(Arrays.asList(m_PropertyNames));
		super.getPropertyNames(pSet);
	}

	@Override
	public int getPropertyCount()
	{
		return m_IndexOffset + m_PropertyNameStrings.length;
	}

	public static int getStaticPropertyCount()
	{
		return m_IndexOffset + m_PropertyNameStrings.length;
	}

	/**
	 * Own names are searched first, and a hit is shifted up by the offset. A miss, which the empty
	 * name table always gives, is answered by the superclass.
	 */
	public int getPropertyIndex(String pPropertyName)
	{
		int i = BeanUtil.indexOf(pPropertyName, m_PropertyNameStrings);
		if (i < 0)
		{
			return super.getPropertyIndex(pPropertyName);
		}

		return i + m_IndexOffset;
	}

	public Property getProperty(Name pPropertyName)
	{
		int i = BeanUtil.indexOf(pPropertyName.getName(), m_PropertyNameStrings);
		if (i < 0)
		{
			return super.getProperty(pPropertyName);
		}

		i += m_IndexOffset;
		return new Property(this, i);
	}

	/**
	 * An index at or above the offset reads the empty local array and so throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public Name getPropertyName(int pIndex)
	{
		if (pIndex < m_IndexOffset)
		{
			return super.getPropertyName(pIndex);
		}

		return m_PropertyNames[pIndex - m_IndexOffset];
	}

	public PropertyType getPropertyType(int pIndex)
	{
		if (pIndex < m_IndexOffset)
		{
			return super.getPropertyType(pIndex);
		}

		return m_PropertyTypes[pIndex - m_IndexOffset];
	}

	public void setPropertyValue(int pIndex, Object pValue)
	{
		if (pIndex < m_IndexOffset)
		{
			super.setPropertyValue(pIndex, pValue);
			return;
		}

		// The switch has no cases, so every own index throws, and the catch rewraps that exception
		// with the value and its class in the message.
		try
		{
			pIndex -= m_IndexOffset;
			switch (pIndex)
			{
			default:
				throw new IllegalArgumentException("No such property index: " + pIndex + " in " + getClass());
			}
		}
		catch (Exception e)
		{
			throw new IllegalArgumentException("Error setting " + pIndex + " with " + pValue + "(" + pValue.getClass() + ") : " + e);
		}
	}

	public Object getPropertyValue(Name pPropertyName)
	{
		int index = BeanUtil.indexOf(pPropertyName.getName(), m_PropertyNameStrings);
		if (index < 0)
		{
			return super.getPropertyValue(pPropertyName);
		}

		return getPropertyValue(m_IndexOffset + index);
	}

	/**
	 * Inherited properties answer through the superclass; this class has none of its own.
	 */
	public boolean isLocalPropertyValue(int pIndex)
	{
		if (pIndex < m_IndexOffset)
		{
			return super.isLocalPropertyValue(pIndex);
		}

		return false;
	}

	protected Object getLocalPropertyValue(int pIndex)
	{
		if (pIndex < m_IndexOffset)
		{
			return super.getLocalPropertyValue(pIndex);
		}

		switch (pIndex - m_IndexOffset)
		{
		default:
			throw new IllegalArgumentException("No such property index " + pIndex + " in " + getClass());
		}
	}

	protected Object getDefaultPropertyValue(int pIndex)
	{
		if (pIndex < m_IndexOffset)
		{
			return super.getDefaultPropertyValue(pIndex);
		}

		return null;
	}

	private static String[] m_PropertyNameStrings = {
	};
	private static String[] m_PropertyTypeStrings = {
	};

	/**
	 * Number of inherited properties; own index i would be stored as i plus this value. For
	 * example, if RectHolder reports 5 properties, this is 5 and getPropertyCount also returns 5.
	 */
	private static int m_IndexOffset;

	private static Name[] m_PropertyNames;

	private static PropertyType[] m_PropertyTypes;

	/**
	 * Runs once when the class loads and reads the offset before building the tables. Any
	 * Throwable is logged instead of being thrown.
	 */
	static
	{
		try
		{
			m_IndexOffset = RectHolder.getStaticPropertyCount();

			int l = m_PropertyNameStrings.length;
			m_PropertyNames = new Name[l];
			m_PropertyTypes = new PropertyType[l];
			for (int i = 0 ; i < l; i++)
			{
				m_PropertyNames[i] = BeanUtil.getName(m_PropertyNameStrings[i]);
				m_PropertyTypes[i] = BeanUtil.getType(m_PropertyTypeStrings[i]);
			}
		}
		catch (Throwable t)
		{
			logError("Error in property initialization", t);
		}
	}

	public static int getIndexOffset()
	{
		return m_IndexOffset;
	}

	/**
	 * Creates a blank instance and lets copyInto copy the state, so subclasses extend copying by
	 * overriding copyInto.
	 */
	public ShapeGroup deepCopy()
	{
		ShapeGroup theDeepCopy = new ShapeGroup();
		copyInto(theDeepCopy);
		return theDeepCopy;
	}

	protected void copyInto(ShapeGroup theDeepCopy)
	{
		super.copyInto(theDeepCopy);
	}

}
