package com.alvator.arch.categorytype;

import com.alvator.arch.ElxLoggerJ;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * A registry of types grouped in categories, read from an XML configuration:
 * <PRE>
 *   &lt;registry&gt;
 *     &lt;category name="line"&gt;
 *       &lt;type name="line-3d"/&gt;
 *     &lt;/category&gt;
 *   &lt;/registry&gt;
 * </PRE>
 * Categories and types keep the order of the file. Their labels come from the
 * registry's bundle, keyed by name.
 */
public abstract class AbstractCategoryTypeRegistry
{
	protected AbstractCategoryTypeRegistry(ElxLoggerJ log, ResourceBundle bundle)
	{
		m_Log = log;
		m_Bundle = bundle;
	}

	/**
	 * Returns the configuration to read, or null when there is none.
	 */
	protected abstract InputStream getConfigStream();

	/**
	 * Reads the configuration, replacing what was read before. A missing or unreadable
	 * configuration is logged and leaves the registry empty.
	 */
	protected void load()
	{
		m_Categories.clear();
		InputStream is = getConfigStream();
		if (is == null)
		{
			m_Log.error("No category type configuration for " + getClass().getName());
			return;
		}
		try
		{
			Document doc = new SAXBuilder().build(is);
			for (Object c : doc.getRootElement().getChildren("category"))
			{
				Element category = (Element)c;
				List<String> types = new ArrayList<String>();
				for (Object t : category.getChildren("type"))
					types.add(((Element)t).getAttributeValue("name"));
				m_Categories.put(category.getAttributeValue("name"), Collections.unmodifiableList(types));
			}
		}
		catch (Exception e)
		{
			m_Categories.clear();
			m_Log.error("Can't read category type configuration: " + e, e);
		}
		finally
		{
			try
			{
				is.close();
			}
			catch (Exception e)
			{
				m_Log.warn("Can't close category type configuration: " + e);
			}
		}
	}

	/**
	 * Returns the names of the categories.
	 */
	public List<String> getCategories()
	{
		return new ArrayList<String>(m_Categories.keySet());
	}

	/**
	 * Returns the names of the types of a category; empty for an unknown category.
	 */
	public List<String> getTypes(String category)
	{
		List<String> types = m_Categories.get(category);
		return (types == null) ? Collections.<String>emptyList() : types;
	}

	/**
	 * Returns the label of a category or type, or its name when the bundle has none.
	 */
	public String getLabel(String name)
	{
		return (m_Bundle != null && m_Bundle.containsKey(name)) ? m_Bundle.getString(name) : name;
	}

	private final ElxLoggerJ m_Log;

	private final ResourceBundle m_Bundle;

	private final Map<String, List<String>> m_Categories = new LinkedHashMap<String, List<String>>();
}
