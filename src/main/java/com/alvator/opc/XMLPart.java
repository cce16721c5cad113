package com.alvator.opc;

import org.jdom.Document;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A part holding an XML document, kept as a JDOM tree that callers change in place. It is
 * written back as UTF-8, with whitespace kept as it is.
 */
public class XMLPart extends Part {

    public XMLPart(String name, String contentType, Document document) {
        super(name, contentType);
        m_Document = document;
    }

    public Document getDocument() {
        return m_Document;
    }

    public void write(OutputStream os) throws IOException {
        XMLOutputter outputter = new XMLOutputter(Format.getRawFormat().setEncoding("UTF-8"));
        outputter.output(getDocument(), os);
    }

    private final Document m_Document;
}
