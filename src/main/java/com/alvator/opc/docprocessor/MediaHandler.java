package com.alvator.opc.docprocessor;

import com.alvator.opc.Part;
import com.alvator.opc.Relationship;

/**
 * Adds media parts to the package of a Processor, each with a relationship from the main document
 * part whose id the document's markup refers to.
 */
public class MediaHandler {
    private static final String REL_AFCHUNK = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/aFChunk";
    private static final String REL_IMAGE = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/image";

    public MediaHandler(Processor processor) {
        m_Package = processor.getPackage();
    }

    /**
     * Adds HTML for a w:altChunk as /word/altChunkN.html.
     *
     * @return the relationship id
     */
    public String addHtml(byte[] html) {
        return add("/word/altChunk", ".html", "text/html", REL_AFCHUNK, html);
    }

    /**
     * Adds an image as /word/media/elxImageN.ext.
     *
     * @param extension the file extension, e.g. "png"; it gives the content type image/ext
     * @return the relationship id
     */
    public String addImage(byte[] image, String extension) {
        String type = "jpg".equals(extension) ? "jpeg" : extension;
        return add("/word/media/elxImage", "." + extension, "image/" + type, REL_IMAGE, image);
    }

    private String add(String prefix, String suffix, String contentType, String relType, byte[] data) {
        // the first number whose name no part has yet
        int n = 1;
        while (m_Package.getPart(prefix + n + suffix) != null) {
            n++;
        }
        String name = prefix + n + suffix;
        m_Package.addPart(new Part(name, contentType, data));
        return m_Package.getPart(DOCUMENT).addRelationship(new Relationship(relType, Part.relativeTarget(DOCUMENT, name)));
    }

    private static final String DOCUMENT = "/word/document.xml";

    private final com.alvator.opc.Package m_Package;
}
