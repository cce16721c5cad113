package com.alvator.sax;

import com.alvator.arch.ElxLoggerJ;
import com.alvator.sax.util.EntityResolver;

import java.util.Iterator;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;

/**
 * Walks a bean tree into a SAX ContentHandler. The constructor writes the whole tree: each bean
 * through the writer that {@link #lookupBeanOutputter} finds for it, each other value through the
 * writer that {@link #lookupBaseOutputter} finds for its class. Elements go in the given namespace,
 * declared as the default namespace around the root.
 */
public abstract class AbstractSAXOut implements ISAXOut
{
	/**
	 * Writes the tree below root into the handler.
	 *
	 * @param handler     receives the events
	 * @param root        the bean (or base value) to write
	 * @param generateXML true to write a whole document (startDocument and endDocument, so that a
	 *                    writer puts out its XML declaration); false to write the tree as a part
	 * @param namespace   the namespace of the elements; null or "" for none
	 * @throws IllegalStateException when the handler fails, with its SAXException as the cause
	 */
	protected AbstractSAXOut(ContentHandler handler, Object root, boolean generateXML, String namespace)
	{
		m_Handler = handler;
		m_Namespace = (namespace == null) ? "" : namespace;
		if (handler instanceof EntityResolver)
		{
			m_EntityResolver = (EntityResolver)handler;
		}

		try
		{
			if (generateXML)
			{
				m_Handler.startDocument();
			}
			if (m_Namespace.length() != 0)
			{
				m_Handler.startPrefixMapping("", m_Namespace);
			}
			output(root, null);
			if (m_Namespace.length() != 0)
			{
				m_Handler.endPrefixMapping("");
			}
			if (generateXML)
			{
				m_Handler.endDocument();
			}
		}
		catch (SAXException e)
		{
			throw failed(e);
		}
	}

	/**
	 * Returns the log that reports beans and values no writer is found for.
	 */
	public abstract ElxLoggerJ getLog();

	/**
	 * Returns the writer of the bean, or null if there is none.
	 */
	protected abstract IBeanSAXOut lookupBeanOutputter(IBean bean);

	/**
	 * Returns the writer of a value that is not a bean, or null if there is none.
	 */
	protected abstract IBaseSAXOut lookupBaseOutputter(Object data);

	/**
	 * Returns the handler's entity resolver when the handler is one, else null. Its owner disposes
	 * it once the document is written.
	 */
	public EntityResolver getEntityResolver()
	{
		return m_EntityResolver;
	}

	public void startElement(String tagName, Attributes attrs)
	{
		try
		{
			m_Handler.startElement(m_Namespace, tagName, tagName, attrs);
		}
		catch (SAXException e)
		{
			throw failed(e);
		}
	}

	public void endElement(String tagName)
	{
		try
		{
			m_Handler.endElement(m_Namespace, tagName, tagName);
		}
		catch (SAXException e)
		{
			throw failed(e);
		}
	}

	public void characters(String text)
	{
		if (text == null)
		{
			return;
		}
		try
		{
			m_Handler.characters(text.toCharArray(), 0, text.length());
		}
		catch (SAXException e)
		{
			throw failed(e);
		}
	}

	public void output(Object data, String tagName)
	{
		if (data == null)
		{
			return;
		}

		if (data instanceof IBean)
		{
			IBean bean = (IBean)data;
			IBeanSAXOut writer = lookupBeanOutputter(bean);
			if (writer == null)
			{
				getLog().error("No SAX outputter for bean " + bean.getTagName() + " (" + bean.getClass().getName() + ")");
			}
			else if (tagName == null)
			{
				writer.output(this, bean);
			}
			else
			{
				writer.output(this, bean, tagName);
			}
			return;
		}

		IBaseSAXOut writer = lookupBaseOutputter(data);
		if (writer == null)
		{
			getLog().error("No SAX outputter for " + data.getClass().getName() + (tagName == null ? "" : " in " + tagName));
		}
		else
		{
			writer.output(this, data, tagName);
		}
	}

	public void output(Iterator<?> children)
	{
		while (children.hasNext())
		{
			output(children.next(), null);
		}
	}

	private static IllegalStateException failed(SAXException e)
	{
		return new IllegalStateException("SAX output failed: " + e.getMessage(), e);
	}

	private final ContentHandler m_Handler;

	private final String m_Namespace;

	private EntityResolver m_EntityResolver;
}
