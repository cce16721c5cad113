package com.alvator.opc;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.Namespace;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The [Content_Types].xml part, which gives every part its content type: by extension (Default)
 * or by part name (Override). Part names and extensions match without regard to case.
 */
public class ContentTypes extends XMLPart {
    public static final String NAME = "/[Content_Types].xml";
    public static final Namespace NS = Namespace.getNamespace("http://schemas.openxmlformats.org/package/2006/content-types");

    /**
     * Content types for the package as it is now: defaults for relationships and plain XML and
     * an override for every part. Build it after the last part has been added.
     */
    public ContentTypes(Package pkg) {
        this(build(pkg));
    }

    /**
     * Content types as read from a package.
     */
    @SuppressWarnings("unchecked")
    ContentTypes(Document document) {
        super(NAME, null, document);
        Element root = document.getRootElement();
        for (Element e : (List<Element>) root.getChildren("Default", NS)) {
            m_Defaults.put(e.getAttributeValue("Extension").toLowerCase(Locale.ROOT), e.getAttributeValue("ContentType"));
        }
        for (Element e : (List<Element>) root.getChildren("Override", NS)) {
            m_Overrides.put(e.getAttributeValue("PartName").toLowerCase(Locale.ROOT), e.getAttributeValue("ContentType"));
        }
    }

    /**
     * Returns the content type of the named part, or null when neither an override nor a default
     * for its extension gives one.
     */
    public String getContentType(String partName) {
        String key = partName.toLowerCase(Locale.ROOT);
        String type = m_Overrides.get(key);
        if (type == null) {
            int dot = key.lastIndexOf('.');
            if (dot > key.lastIndexOf('/')) {
                type = m_Defaults.get(key.substring(dot + 1));
            }
        }
        return type;
    }

    private static Document build(Package pkg) {
        Element root = new Element("Types", NS);
        root.addContent(new Element("Default", NS).setAttribute("Extension", "rels").setAttribute("ContentType", RelationshipsPart.CONTENT_TYPE));
        root.addContent(new Element("Default", NS).setAttribute("Extension", "xml").setAttribute("ContentType", "application/xml"));
        for (Part part : pkg.getParts()) {
            if (!(part instanceof ContentTypes)) {
                root.addContent(new Element("Override", NS).setAttribute("PartName", part.getName()).setAttribute("ContentType", part.getContentType()));
            }
        }
        return new Document(root);
    }

    private final Map<String, String> m_Defaults = new HashMap<String, String>();
    private final Map<String, String> m_Overrides = new HashMap<String, String>();
}
