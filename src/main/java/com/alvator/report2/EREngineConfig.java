package com.alvator.report2;

import com.alvator.arch.ElxLoggerJ;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import com.alvator.util.FileUtil;

import java.io.InputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Loads the configuration file and puts data in a data structure.
 */
public class EREngineConfig implements IEREngineConfig {
	
	/**
	 * Constructor
	 * 
	 * @param resourceName the resource to load from
	 */
	public EREngineConfig(String resourceName) {
		// Loads config/<resourceName> through the context class loader. The stream opened here is
		// always closed, even if init fails.
		InputStream is = getConfigStream(resourceName);
		try {
			init(is);
		} finally {
			FileUtil.close(is);
		}
	}

	/**
	 * Constructor
	 * 
	 * @param resourceIS the resource to load from
	 */
	public EREngineConfig(InputStream resourceIS) {
		// The caller owns resourceIS: it is read here but not closed.
		init(resourceIS);
	}

	/**
	 * Implemented - see interface.
	 */
	public Object getLogicalRenderer(String renderName) {
		// Returns null for names not present in the logical-map section.
		return m_LogicalRenderers.get(renderName);
	}

	/**
	 * Implemented - see interface.
	 */
	public Object getCallback(String callbackName) {
		return m_Callbacks.get(callbackName);
	}

	/**
	 * Implemented - see interface.
	 */
	public void registerCallback(String callbackName, Object callback) {
		// Replaces any callback already loaded or registered under the same name.
		m_Callbacks.put(callbackName, callback);
	}

	/**
	 * Implemented - see interface.
	 */
	public Map<String, String> getPDFFontEncodingMap() {
		// Returns the internal map itself, so changes made by callers affect this configuration.
		return m_PDFFontEncoding;
	}

	/**
	 * Implemented - see interface.
	 */
	public Set<String> getPDFSelectorFontNames() {
		return m_PDFFontSelection;
	}
	
	/**
	 * Implemented - see interface.
	 */
	public String getProperty(String name) {
		return m_Properties.get(name);
	}

	// Private members
	//
	/**
	 * Initializes.
	 * 
	 * @param resourceIS the resource to load from
	 */
	private void init(InputStream resourceIS) {
		// Any exception, such as a missing resource or malformed XML, is logged and thrown on as
		// an IllegalStateException, so no half-loaded configuration is used.
		Document doc = null;

		try {
			SAXBuilder builder = new SAXBuilder();
			// Don't resolve external entities
			builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

			doc = builder.build(resourceIS);

			Element  root =  doc.getRootElement();

			m_Log.debug("Loading logical-map");
			Element logicalMap = root.getChild("logical-map");
			m_LogicalRenderers = new HashMap<String, Object>();
			// logical-map and callback-map are read with the same <render name= class=> entry
			// layout.
			buildClassMap(m_LogicalRenderers, logicalMap);

			m_Log.debug("Loading callback-map");
			Element callbackMap = root.getChild("callback-map");
			m_Callbacks = new HashMap<String, Object>();
			buildClassMap(m_Callbacks, callbackMap);

			loadProperties(root);
			loadPDFFontMap(root);
			loadPDFFontSelector(root);

			m_Log.debug("Finished loading");
		} catch (Exception ex) {
			m_Log.error("Init error: " + ex, ex);
			throw new IllegalStateException("Can't load the engine configuration: " + ex, ex);
		}
	}


	/**
	 * Builds the class map
	 * 
	 * @param workMap the map to work with
	 * @param mapRoot the map root
	 */
	private void buildClassMap(Map<String, Object> workMap, Element mapRoot) {
		if (mapRoot == null)
			return;

		// A later entry with the same name replaces an earlier one.
		for (Element mapEntry : (List<Element>) mapRoot.getChildren("render")) {
			String logicalName = mapEntry.getAttributeValue("name");
			String className = mapEntry.getAttributeValue("class");

			if (logicalName == null || className == null)
				continue;

			Object renderer = null;
			try {
				// Each class needs a public no-argument constructor. One instance is created here
				// and returned for every lookup of that name.
				renderer = Class.forName(className).newInstance();
				workMap.put(logicalName, renderer);
			} catch (Throwable th) {
				m_Log.error("Failed to initialize class map: " + logicalName + 
						   "->" + className);
			}
		}
	}

	/**
	 * Loads properties for the engine.
	 * 
	 * @param root
	 */
	private void loadProperties(Element root) {
		String osname = System.getProperty("os.name");

		m_Log.debug("Loading properties");
		m_Properties = new HashMap<String, String>();
		for (Element propsElem : (List<Element>) root.getChildren("properties")) {
			String targetOSName = propsElem.getAttributeValue("os");

			// The os attribute is a regular expression that must match the whole os.name, so
			// "Windows.*" matches "Windows 10". Blocks without it apply on every system, and later
			// blocks override earlier ones.
			if (targetOSName == null || osname.matches(targetOSName))
				for (Element propElem
				: (List<Element>) propsElem.getChildren("property")) {
					String name = propElem.getAttributeValue("name");
					String value = propElem.getAttributeValue("value");

					if (name != null && value != null)
						m_Properties.put(name, value);
				}
		}
	}

	/**
	 * Loads font mapping and encoding for PDF.
	 * 
	 * @param root
	 */
	private void loadPDFFontMap(Element root) {
		Element pdfRoot = root.getChild("pdf-font-map");

		// The map is empty, never null, when the section is absent.
		m_PDFFontEncoding = new HashMap<String, String>();
		if (pdfRoot != null) {
			m_Log.info("Load font mapping for PDF");
			for (Element mapElem
				: (List<Element>) pdfRoot.getChildren("map-encoding")) {
				String logicalName = mapElem.getAttributeValue("logical-font-name");
				String encoding = mapElem.getAttributeValue("encoding");

				if (logicalName != null && encoding != null)
					m_PDFFontEncoding.put(logicalName, encoding);
			}
		}
	}

	/**
	 * Loads font selector for PDF.
	 * 
	 * @param root
	 */
	private void loadPDFFontSelector(Element root) {
		Element pdfRoot = root.getChild("pdf-font-selector");

		// Likewise, the set is empty when pdf-font-selector is absent.
		m_PDFFontSelection = new HashSet<String>(3);
		if (pdfRoot != null) {
			m_Log.info("Load font selector for PDF");
			for (Element mapElem
				: (List<Element>) pdfRoot.getChildren("font")) {
				String logicalName = mapElem.getAttributeValue("logical-font-name");

				if (logicalName != null)
					m_PDFFontSelection.add(logicalName);
			}
		}
	}

	/**
	 * Gets the resource as a stream from the "config/" folder of the
	 * current thread's context class loader.
	 * 
	 * @param resourceName the name of the resource to retrieve
	 */
	private InputStream getConfigStream(String resourceName) {
		m_Log.debug("Reading from within jar/war archive, config/" + resourceName);

		// Returns null when the resource is not found.
		ClassLoader cl = Thread.currentThread().getContextClassLoader();
		return cl.getResourceAsStream("config/" + resourceName);
	}

	// Private members
	//
	private Map<String, Object> m_LogicalRenderers;
	private Map<String, Object> m_Callbacks;
	private Map<String, String> m_Properties;
	private Map<String, String> m_PDFFontEncoding;
	private Set<String> m_PDFFontSelection;
	private static ElxLoggerJ m_Log = ElxLoggerJ.getLogger(EREngineConfig.class);
}
