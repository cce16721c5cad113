package com.alvator.arch.xml;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * A SAX content handler that writes the events it receives as XML text to a Writer.
 * startDocument writes the XML declaration. Prefix mappings become xmlns attributes of
 * the next element; an element without content is written as an empty-element tag.
 * Text and attribute values are escaped. Events it does not write are ignored.
 */
public class XMLWriter extends DefaultHandler
{
	public XMLWriter(Writer out)
	{
		m_Out = out;
	}

	/**
	 * Sends the following output to another writer.
	 */
	public void setOutput(Writer out)
	{
		m_Out = out;
	}

	/**
	 * Flushes the writer.
	 */
	public void flush() throws IOException
	{
		m_Out.flush();
	}

	public void startDocument() throws SAXException
	{
		write("<?xml version=\"1.0\"?>\n");
	}

	public void endDocument() throws SAXException
	{
		write("\n");
		try
		{
			flush();
		}
		catch (IOException e)
		{
			throw new SAXException(e);
		}
	}

	public void startPrefixMapping(String prefix, String uri)
	{
		m_Prefixes.add(prefix);
		m_Prefixes.add(uri);
	}

	public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException
	{
		closeStartTag();
		StringBuilder sb = new StringBuilder();
		sb.append('<').append(name(localName, qName));
		for (int i = 0; i < m_Prefixes.size(); i += 2)
		{
			String prefix = m_Prefixes.get(i);
			sb.append(prefix.length() == 0 ? " xmlns" : " xmlns:" + prefix);
			sb.append("=\"").append(escape(m_Prefixes.get(i + 1), true)).append('"');
		}
		m_Prefixes.clear();
		if (atts != null)
		{
			for (int i = 0; i < atts.getLength(); i++)
			{
				sb.append(' ').append(name(atts.getLocalName(i), atts.getQName(i)));
				sb.append("=\"").append(escape(atts.getValue(i), true)).append('"');
			}
		}
		write(sb.toString());
		m_StartTagOpen = true;
	}

	public void endElement(String uri, String localName, String qName) throws SAXException
	{
		if (m_StartTagOpen)
		{
			m_StartTagOpen = false;
			write("/>");
		}
		else
		{
			write("</" + name(localName, qName) + ">");
		}
	}

	public void characters(char[] ch, int start, int length) throws SAXException
	{
		closeStartTag();
		write(escape(new String(ch, start, length), false));
	}

	public void ignorableWhitespace(char[] ch, int start, int length) throws SAXException
	{
		characters(ch, start, length);
	}

	public void processingInstruction(String target, String data) throws SAXException
	{
		closeStartTag();
		write("<?" + target + (data == null || data.length() == 0 ? "" : " " + data) + "?>");
	}

	private void closeStartTag() throws SAXException
	{
		if (m_StartTagOpen)
		{
			m_StartTagOpen = false;
			write(">");
		}
	}

	private static String name(String localName, String qName)
	{
		return (qName == null || qName.length() == 0) ? localName : qName;
	}

	/**
	 * Escapes &amp;, &lt;, &gt; and the carriage return, and in attribute values also
	 * the double quote, line feed and tab, which a parser would otherwise normalise.
	 */
	private static String escape(String s, boolean attribute)
	{
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			switch (c)
			{
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append(attribute ? "&quot;" : "\""); break;
				case '\n': sb.append(attribute ? "&#10;" : "\n"); break;
				case '\r': sb.append("&#13;"); break;
				case '\t': sb.append(attribute ? "&#9;" : "\t"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	private void write(String s) throws SAXException
	{
		try
		{
			m_Out.write(s);
		}
		catch (IOException e)
		{
			throw new SAXException(e);
		}
	}

	private Writer m_Out;

	private boolean m_StartTagOpen;

	/** Pending prefix mappings for the next element: prefix, uri, prefix, uri, ... */
	private final List<String> m_Prefixes = new ArrayList<String>();
}
