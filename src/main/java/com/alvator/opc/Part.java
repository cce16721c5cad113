package com.alvator.opc;

import java.io.IOException;
import java.io.OutputStream;
import java.util.LinkedList;

/**
 * A part of an OPC package: a name starting with "/", a content type and its bytes. XML parts
 * are XMLParts. A part's own relationships live in its RelationshipsPart, written beside it as
 * folder/_rels/name.rels.
 */
public class Part {

    public Part(String name, String contentType, byte[] data) {
        m_Name = name;
        m_ContentType = contentType;
        m_Data = data;
    }

    protected Part(String name, String contentType) {
        this(name, contentType, null);
    }

    public String getName() {
        return m_Name;
    }

    public String getContentType() {
        return m_ContentType;
    }

    /**
     * Returns the relationships of this part, or null when it has none.
     */
    public RelationshipsPart getRelationships() {
        return m_Relationships;
    }

    void setRelationships(RelationshipsPart relationships) {
        m_Relationships = relationships;
    }

    /**
     * Adds a relationship from this part, creating its relationships part when needed.
     *
     * @return the id given to the relationship.
     */
    public String addRelationship(Relationship relationship) {
        if (m_Relationships == null) {
            m_Relationships = new RelationshipsPart(relationshipsName(m_Name));
        }
        return m_Relationships.addRelationship(relationship);
    }

    /**
     * Writes the content of this part.
     */
    public void write(OutputStream os) throws IOException {
        os.write(m_Data);
    }

    /**
     * The name of the relationships part of a part: /word/document.xml has
     * /word/_rels/document.xml.rels, and the package root "/" has /_rels/.rels.
     */
    static String relationshipsName(String partName) {
        int ix = partName.lastIndexOf('/');
        return partName.substring(0, ix + 1) + "_rels/" + partName.substring(ix + 1) + ".rels";
    }

    /**
     * Resolves a relationship target against the folder of the source part. For example,
     * "../media/image1.png" from /ppt/slides/slide1.xml is /ppt/media/image1.png.
     */
    static String resolve(String sourceName, String target) {
        String path = target.startsWith("/") ? target : sourceName.substring(0, sourceName.lastIndexOf('/') + 1) + target;
        LinkedList<String> segments = new LinkedList<String>();
        for (String segment : path.split("/")) {
            if (segment.equals("..")) {
                if (!segments.isEmpty()) {
                    segments.removeLast();
                }
            } else if (segment.length() > 0 && !segment.equals(".")) {
                segments.add(segment);
            }
        }
        StringBuilder sb = new StringBuilder();
        for (String segment : segments) {
            sb.append('/').append(segment);
        }
        return sb.toString();
    }

    /**
     * The target that names targetName from the folder of sourceName, the reverse of resolve:
     * from /ppt/slides/slide1.xml, /ppt/media/image1.png is "../media/image1.png".
     */
    public static String relativeTarget(String sourceName, String targetName) {
        String[] from = sourceName.substring(1).split("/");
        String[] to = targetName.substring(1).split("/");
        int common = 0;
        // The last segment of the source is its file name, so only its folders are compared.
        while (common < from.length - 1 && common < to.length - 1 && from[common].equals(to[common])) {
            common++;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = common; i < from.length - 1; i++) {
            sb.append("../");
        }
        for (int i = common; i < to.length; i++) {
            sb.append(to[i]);
            if (i < to.length - 1) {
                sb.append('/');
            }
        }
        return sb.toString();
    }

    private final String m_Name;
    private final String m_ContentType;
    private final byte[] m_Data;
    private RelationshipsPart m_Relationships;
}
