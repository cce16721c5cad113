/*
 * Builds Batik SVG documents in three ways: from a "repository:" path read through the Repository
 * obtained from Elixir, from any other URI that Batik resolves itself, or from a JDOM document
 * turned back into XML text and parsed again. Each parse uses the XML parser class named by
 * XMLResourceDescriptor. An instance is a non-validating factory whose getDocument hands over the
 * last parsed document and clears it.
 */
package com.alvator.svg;

import com.alvator.arch.Elixir;
import org.jdom.Document;
import org.jdom.JDOMException;
import org.jdom.output.XMLOutputter;
import com.alvator.v2.repository.FileObject;
import com.alvator.v2.repository.Repository;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.apache.batik.anim.dom.SAXSVGDocumentFactory;
import org.apache.batik.util.XMLResourceDescriptor;
import org.w3c.dom.svg.SVGDocument;

public class ElxSVGFactory extends SAXSVGDocumentFactory {

    public static SVGDocument buildFromURI(final String svgPath) throws IOException {
        SAXSVGDocumentFactory factory = new SAXSVGDocumentFactory(getParser());
        SVGDocument        doc = null;
        if (svgPath.startsWith("repository:")) {
            Repository repo = Elixir.get(Repository.class);
            // substring(11) drops the 11-character "repository:" prefix, so "repository:/a/b.svg"
            // looks up "/a/b.svg"; a null lookup becomes an IOException rather than a parse of
            // nothing.
            FileObject file = repo.getFileJ(svgPath.substring(11));
            if (file == null) {
                throw new IOException("Can't read " + svgPath);
            }

            InputStream inputStream = new BufferedInputStream(file.getInputStream());
            try {
                doc = factory.createSVGDocument(svgPath, inputStream);
            } finally {
                // Closing in finally releases the repository stream even when parsing throws.
                inputStream.close();
            }
        } else {
            doc = factory.createSVGDocument(svgPath);
        }
        return doc;
    }

    public static SVGDocument buildFromJDOM(final Document doc) throws IOException, JDOMException {
        XMLOutputter outputter = new XMLOutputter();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The bytes are decoded as UTF-8 below, so they must be written in that encoding.
        outputter.output(doc, baos);
        String xml = baos.toString("UTF-8");
        // The literal text xmlns="" followed by a space is removed before reparsing, so <svg
        // xmlns="" width="1"> becomes <svg width="1">; a declaration with no trailing space is
        // left as is.
        xml = xml.replace("xmlns=\"\" ", "");
        ByteArrayInputStream bais = new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8));
        return new SAXSVGDocumentFactory(getParser()).createSVGDocument("", bais);
    }

    public ElxSVGFactory() {
        super(getParser());
        // Validation is switched off, so a document is not checked against a DTD when this factory
        // parses it.
        setValidating(false);
    }

    /**
     * Returns the document held by the inherited field and sets that field to null, so a second
     * call returns null until another parse stores a new document.
     */
    public SVGDocument getDocument() {
        SVGDocument doc = (SVGDocument) this.document;
        this.document = null;
        return doc;
    }

    private static String getParser() {
        return XMLResourceDescriptor.getXMLParserClassName();
    }

}
