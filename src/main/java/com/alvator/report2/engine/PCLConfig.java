/*
 * Loads the PCL printer setup from config/pcl.xml on the context class loader and answers font
 * questions from it. The constructor reads in three passes: named properties, then font
 * definitions keyed by numeric id, then a font-mapping section that ties font names to ids and
 * sets a default id. Font and mapping values go through VariableSubstitution with this object as
 * callback. Afterwards getFontId turns a name into an id, and the write and select methods pass
 * that id on to the matching PCLFont.
 */
package com.alvator.report2.engine;

import com.alvator.arch.ElxLoggerJ;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import com.alvator.util.FileUtil;
import com.alvator.util.VariableSubstitution;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PCLConfig implements VariableSubstitution.ICallback {

	private static final ElxLoggerJ m_Log   = ElxLoggerJ.getLogger(PCLConfig.class);

	public static final String   CONFIG = "pcl.xml";

	private        Map<String,String>    m_Properties;
	private        Map<Integer,PCLFont>  m_Fonts;
	private        Map<String,Mapping>   m_Mapping;
	/**
	 * Id given to unmapped names; stays 0 when the default element is missing or its select value
	 * is not an integer.
	 */
	private        int                   m_Default;

	private static class Mapping { String name; int font; }

	public PCLConfig() throws JDOMException, IOException {
		InputStream is = getConfigStream();

		Document document;
		try {
			document = new SAXBuilder().build(is);
		}
		finally {
			// Closing in finally releases the stream even when parsing throws.
			FileUtil.close(is);
		}
		Element  configElement   = document.getRootElement();

		m_Properties = new HashMap<String,String>();

		// Properties are collected before the first substitution so that lookups through getValue
		// can find all of them; an element with no name is skipped and a repeated name keeps its
		// last value.
		for(Element propertyElement: (List<Element>)configElement.getChildren("property")) {
			String name  = propertyElement.getAttributeValue("name");
			String value = propertyElement.getText();
			if(name != null && value != null) {
				m_Properties.put(name,value);
			}
		}

		VariableSubstitution vars = new VariableSubstitution(this);

		m_Fonts = new HashMap<Integer,PCLFont>();
		// The root must have fonts and font-mapping children: getChild returns null for a missing
		// one, and the getChildren call on it then throws NullPointerException.
		Element fontsElement = configElement.getChild("fonts");

		for(Element fontElement: (List<Element>)fontsElement.getChildren("font")) {

			String  idStr     = vars.substitute(fontElement.getAttributeValue("id"));
			String  typeface  = vars.substitute(fontElement.getAttributeValue("typeface"));
			String  symbols   = vars.substitute(fontElement.getAttributeValue("symbols"));
			String  fixed     = vars.substitute(fontElement.getAttributeValue("fixed"));
			String  condensed = vars.substitute(fontElement.getAttributeValue("condensed"));
			try {
				PCLFont font = new PCLFont();

				// new Integer throws NumberFormatException for a missing or non-numeric id, and so
				// does a bad typeface below; either way the whole font is logged and left out of
				// m_Fonts.
				Integer id = new Integer(idStr);	
				font.setId(id);

				if(typeface != null) {
					font.setTypeFace(new Integer(typeface));
				}
				if(symbols != null) {
					font.setSymbols(symbols);
				}
				if(fixed != null) {
					// Only a case-insensitive Yes gives true: Yes or YES sets true, while no, 1 or
					// true set false.
					font.setFixed("Yes".equalsIgnoreCase(fixed));
				}
				if(condensed != null) {
					font.setCondensed("Yes".equalsIgnoreCase(condensed));
				}
				Element header = fontElement.getChild("header");
				if(header != null) {
					font.setHeader(vars.substitute(header.getText()));
				}
				for(Element bytesElement: (List<Element>)fontElement.getChildren("bytes")) {
					font.addBytes(vars.substitute(bytesElement.getText()));
				}

				// A later font with the same id replaces the earlier one.
				m_Fonts.put(id,font);
			}
			catch(NumberFormatException nfe) {
				m_Log.error("Error parsing integer, id=" + idStr + " typeface=" + typeface);
			}
		}

		m_Mapping = new HashMap<String,Mapping>();
		Element fontMappingElement = configElement.getChild("font-mapping");

		Element defaultElement = fontMappingElement.getChild("default");
		if(defaultElement != null) {
			String value = vars.substitute(defaultElement.getAttributeValue("select"));
			try {
				m_Default = Integer.parseInt(value);
			}
			catch(NumberFormatException nfe) {
				m_Log.error("Can't interpret default "+value+" as an integer");
			}
		}

		for(Element mapElement: (List<Element>)fontMappingElement.getChildren("map")) {
			Mapping mapping = new Mapping();
			mapping.name = vars.substitute(mapElement.getAttributeValue("name"));
			String value = vars.substitute(mapElement.getAttributeValue("font"));
			try {
				mapping.font = Integer.parseInt(value);
				// Only mappings whose font parses are stored; a repeated name replaces the earlier
				// mapping.
				m_Mapping.put(mapping.name,mapping);
			}
			catch(NumberFormatException nfe) {
				m_Log.error("Can't interpret font "+value+" as an integer");
			}
		}
	}

	/**
	 * A name with no mapping, null included, gets m_Default; with default select 3 and no map for
	 * Arial, getFontId("Arial") returns 3.
	 */
	public int getFontId(String font) {
		Mapping mapping = m_Mapping.get(font);
		if(mapping == null) {
			return m_Default;
		}
		return mapping.font;
	}

	/**
	 * These three methods do nothing for an id with no font, including one dropped by a parse
	 * error.
	 */
	public void writeHeader(Integer fontId,PCLStream out) {
		PCLFont font = m_Fonts.get(fontId);
		if(font != null) {
			font.writeHeader(out);
		}
	}

	public void writeBytes(Integer fontId,PCLStream out) {
		PCLFont font = m_Fonts.get(fontId);
		if(font != null) {
			font.writeBytes(out);
		}
	}

	public void selectFont(Integer fontId,String symbol,boolean portrait,boolean number,PCLStream out) {
		PCLFont font = m_Fonts.get(fontId);
		if(font != null) {
			font.selectFont(out,symbol,portrait,number);
		}
	}

	private InputStream getConfigStream() {
		m_Log.info("Reading from within jar/war archive, config/" + CONFIG);
		return Thread.currentThread().getContextClassLoader().getResourceAsStream("config/" + CONFIG);
	}

	/**
	 * A property from the file wins over a system property of the same name; a name found in
	 * neither gives null.
	 */
	public String getValue(String name) {
		if(m_Properties.containsKey(name)) {
			return m_Properties.get(name);
		}
		return System.getProperty(name);
	}
}
