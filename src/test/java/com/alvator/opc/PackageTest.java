package com.alvator.opc;

import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.jdom.Element;
import org.jdom.Namespace;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

public class PackageTest {
    private static final Namespace NS_W = Namespace.getNamespace("http://schemas.openxmlformats.org/wordprocessingml/2006/main");

    @Test
    public void readChangeAndWriteBackADocx() throws Exception {
        XWPFDocument source = new XWPFDocument();
        source.createParagraph().createRun().setText("Hello");
        ByteArrayOutputStream docx = new ByteArrayOutputStream();
        source.write(docx);

        Package pkg = ZipReader.read(new ByteArrayInputStream(docx.toByteArray()));
        XMLPart document = (XMLPart) pkg.getPart("/word/document.xml");
        assertSame(document, pkg.getPart(null, "rId1"));
        Element t = (Element) document.getDocument().getRootElement().getDescendants(new org.jdom.filter.ElementFilter("t", NS_W)).next();
        t.setText("Changed");

        // A new part related from the document, as the template processor adds pictures.
        document.getRelationships().fillRelationships();
        Part image = new Part("/word/media/added.png", "image/png", new byte[] {(byte) 0x89, 'P', 'N', 'G'});
        pkg.addPart(image);
        String id = document.addRelationship(new Relationship("http://schemas.openxmlformats.org/officeDocument/2006/relationships/image", "media/added.png"));
        assertSame(image, pkg.getPart(document, id));
        pkg.addPart(new ContentTypes(pkg));

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ZipWriter.write(pkg, out);
        XWPFDocument result = new XWPFDocument(new ByteArrayInputStream(out.toByteArray()));
        assertEquals("Changed", result.getParagraphs().get(0).getText());
        assertEquals("image/png", result.getPackagePart().getRelatedPart(result.getPackagePart().getRelationship(id)).getContentType());
    }

    @Test
    public void rejectsAZipThatIsNoPackage() throws IOException {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        new java.util.zip.ZipOutputStream(zip).close();
        assertThrows(ZipReader.FileFormatException.class, () -> ZipReader.read(new ByteArrayInputStream(zip.toByteArray())));
    }
}
