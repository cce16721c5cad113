package com.alvator.opc;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An OPC package (the zip behind DOCX and PPTX) held in memory: its parts by name, in the order
 * they were added, and the package relationships. ZipReader reads one and ZipWriter writes one.
 */
public class Package {

    public Package() {
        m_Relationships = new RelationshipsPart("/_rels/.rels");
    }

    /**
     * The package relationships, which name the main parts (officeDocument, core properties, ...).
     */
    public RelationshipsPart getRelationships() {
        return m_Relationships;
    }

    void setRelationships(RelationshipsPart relationships) {
        m_Relationships = relationships;
    }

    /**
     * Returns the part with the given name (such as "/word/document.xml"), or null.
     */
    public Part getPart(String name) {
        return m_Parts.get(name);
    }

    /**
     * Returns the part that a relationship of the source part targets, or null when the source
     * has no such relationship or the target is not in the package. A null source means the
     * package relationships.
     */
    public Part getPart(Part source, String relationshipId) {
        RelationshipsPart relationships = source == null ? m_Relationships : source.getRelationships();
        Relationship relationship = relationships == null ? null : relationships.getRelationship(relationshipId);
        if (relationship == null || "External".equals(relationship.getTargetMode())) {
            return null;
        }
        return getPart(Part.resolve(source == null ? "/" : source.getName(), relationship.getTarget()));
    }

    public Collection<Part> getParts() {
        return Collections.unmodifiableCollection(m_Parts.values());
    }

    /**
     * Adds a part, replacing any part of the same name in its place.
     */
    public void addPart(Part part) {
        m_Parts.put(part.getName(), part);
    }

    private final Map<String, Part> m_Parts = new LinkedHashMap<String, Part>();
    private RelationshipsPart m_Relationships;
}
