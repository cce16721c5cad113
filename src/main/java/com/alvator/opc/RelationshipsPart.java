package com.alvator.opc;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.Namespace;

import java.util.ArrayList;
import java.util.List;

/**
 * The relationships of one part, or of the package itself (/_rels/.rels). A part read from a
 * file keeps its XML until fillRelationships reads it into Relationship objects; from then on the
 * list is what gets written, so added relationships appear in the output.
 */
public class RelationshipsPart extends XMLPart {
    public static final String CONTENT_TYPE = "application/vnd.openxmlformats-package.relationships+xml";
    public static final Namespace NS = Namespace.getNamespace("http://schemas.openxmlformats.org/package/2006/relationships");

    /**
     * An empty relationships part.
     */
    public RelationshipsPart(String name) {
        super(name, CONTENT_TYPE, null);
        m_Filled = true;
    }

    /**
     * A relationships part as read from a package.
     */
    RelationshipsPart(String name, Document document) {
        super(name, CONTENT_TYPE, document);
    }

    /**
     * Reads the Relationship elements of the XML into this part's list, once. Relationships added
     * afterwards get ids that do not clash with the ones read.
     */
    @SuppressWarnings("unchecked")
    public void fillRelationships() {
        if (m_Filled) {
            return;
        }
        m_Filled = true;
        for (Element e : (List<Element>) super.getDocument().getRootElement().getChildren("Relationship", NS)) {
            m_Relationships.add(new Relationship(e.getAttributeValue("Id"), e.getAttributeValue("Type"),
                    e.getAttributeValue("Target"), e.getAttributeValue("TargetMode")));
        }
    }

    /**
     * Adds a relationship under the first free id of the form rIdN.
     *
     * @return the id given to it.
     */
    public String addRelationship(Relationship relationship) {
        fillRelationships();
        int n = m_Relationships.size() + 1;
        while (getRelationship("rId" + n) != null) {
            n++;
        }
        relationship.setId("rId" + n);
        m_Relationships.add(relationship);
        return relationship.getId();
    }

    /**
     * Returns the relationship with the given id, or null.
     */
    public Relationship getRelationship(String id) {
        fillRelationships();
        for (Relationship r : m_Relationships) {
            if (r.getId().equals(id)) {
                return r;
            }
        }
        return null;
    }

    /**
     * The XML as read, or, once the relationships are filled, rebuilt from them.
     */
    public Document getDocument() {
        if (!m_Filled) {
            return super.getDocument();
        }
        Element root = new Element("Relationships", NS);
        for (Relationship r : m_Relationships) {
            Element e = new Element("Relationship", NS);
            e.setAttribute("Id", r.getId());
            e.setAttribute("Type", r.getType());
            e.setAttribute("Target", r.getTarget());
            if (r.getTargetMode() != null) {
                e.setAttribute("TargetMode", r.getTargetMode());
            }
            root.addContent(e);
        }
        return new Document(root);
    }

    private final List<Relationship> m_Relationships = new ArrayList<Relationship>();
    private boolean m_Filled;
}
