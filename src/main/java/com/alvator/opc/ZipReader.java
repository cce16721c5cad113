package com.alvator.opc;

import org.jdom.Document;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Reads an OPC package from a zip. Each entry becomes a part with the content type that
 * [Content_Types].xml gives it: an XMLPart when the type is XML, otherwise a binary Part. Each
 * _rels/*.rels entry becomes the RelationshipsPart of its source part, or of the package.
 */
public class ZipReader {

    /**
     * Thrown when the input is not a package that can be read.
     */
    public static class FileFormatException extends IOException {
        private static final long serialVersionUID = 1L;

        public FileFormatException(String message) {
            super(message);
        }
    }

    public static Package read(File file) throws IOException {
        InputStream is = new FileInputStream(file);
        try {
            return read(is);
        } finally {
            is.close();
        }
    }

    /**
     * Reads the whole package. The stream is not closed.
     */
    public static Package read(InputStream is) throws IOException {
        Map<String, byte[]> entries = new LinkedHashMap<String, byte[]>();
        ZipInputStream zip = new ZipInputStream(is);
        for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
            if (!entry.isDirectory()) {
                entries.put("/" + entry.getName(), readAll(zip));
            }
        }
        byte[] contentTypesData = entries.remove(ContentTypes.NAME);
        if (contentTypesData == null) {
            throw new FileFormatException("No " + ContentTypes.NAME + ": not an OPC package");
        }
        ContentTypes contentTypes = new ContentTypes(parse(ContentTypes.NAME, contentTypesData));

        Package pkg = new Package();
        pkg.addPart(contentTypes);
        Map<String, RelationshipsPart> relationships = new LinkedHashMap<String, RelationshipsPart>();
        for (Map.Entry<String, byte[]> entry : entries.entrySet()) {
            String name = entry.getKey();
            if (name.endsWith(".rels") && name.contains("/_rels/")) {
                relationships.put(name, new RelationshipsPart(name, parse(name, entry.getValue())));
                continue;
            }
            String contentType = contentTypes.getContentType(name);
            if (contentType == null) {
                throw new FileFormatException("No content type for " + name);
            }
            if (contentType.endsWith("+xml") || contentType.endsWith("/xml")) {
                pkg.addPart(new XMLPart(name, contentType, parse(name, entry.getValue())));
            } else {
                pkg.addPart(new Part(name, contentType, entry.getValue()));
            }
        }
        // /word/_rels/document.xml.rels belongs to /word/document.xml, and /_rels/.rels to the
        // package. Relationships of a part that is not in the package are dropped.
        for (RelationshipsPart rels : relationships.values()) {
            String name = rels.getName();
            int ix = name.lastIndexOf("/_rels/");
            String source = name.substring(0, ix + 1) + name.substring(ix + 7, name.length() - 5);
            if (source.equals("/")) {
                pkg.setRelationships(rels);
            } else if (pkg.getPart(source) != null) {
                pkg.getPart(source).setRelationships(rels);
            }
        }
        return pkg;
    }

    private static Document parse(String name, byte[] data) throws FileFormatException {
        try {
            return new SAXBuilder().build(new ByteArrayInputStream(data));
        } catch (JDOMException e) {
            throw new FileFormatException("Bad XML in " + name + ": " + e.getMessage());
        } catch (IOException e) {
            throw new FileFormatException("Can't read " + name + ": " + e.getMessage());
        }
    }

    private static byte[] readAll(InputStream is) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n = is.read(buffer); n >= 0; n = is.read(buffer)) {
            bos.write(buffer, 0, n);
        }
        return bos.toByteArray();
    }
}
