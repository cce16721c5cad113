package com.alvator.opc;

import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Writes a package as a zip: [Content_Types].xml first when the package holds it, then the
 * package relationships, then every part followed by its relationships.
 */
public class ZipWriter {

    /**
     * Writes the package. The stream is finished as a zip but not closed.
     */
    public static void write(Package pkg, OutputStream os) throws IOException {
        ZipOutputStream zip = new ZipOutputStream(os);
        Part contentTypes = pkg.getPart(ContentTypes.NAME);
        if (contentTypes != null) {
            writePart(zip, contentTypes);
        }
        writePart(zip, pkg.getRelationships());
        for (Part part : pkg.getParts()) {
            if (part != contentTypes) {
                writePart(zip, part);
                if (part.getRelationships() != null) {
                    writePart(zip, part.getRelationships());
                }
            }
        }
        zip.finish();
    }

    private static void writePart(ZipOutputStream zip, Part part) throws IOException {
        zip.putNextEntry(new ZipEntry(part.getName().substring(1)));
        part.write(zip);
        zip.closeEntry();
    }
}
