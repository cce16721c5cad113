package com.alvator.data2.output;

import com.alvator.arch.util.URLLoader;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXTransformerFactory;
import javax.xml.transform.sax.TransformerHandler;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.xml.sax.ContentHandler;

/**
 * Transforms XML given as SAX events through an XSLT stylesheet, writing the result to a stream.
 */
public class XMLTransformer {
    /**
     * @param xslt the URL of the stylesheet (see {@link URLLoader}: "repository:/path",
     *        "resource:name" or any java.net.URL)
     * @param out the stream the result is written to
     * @throws IOException when the stylesheet can't be read
     * @throws TransformerConfigurationException when it is no valid stylesheet
     */
    public XMLTransformer(String xslt, OutputStream out) throws IOException, TransformerConfigurationException {
        SAXTransformerFactory factory = (SAXTransformerFactory)TransformerFactory.newInstance();
        InputStream in = URLLoader.getInputStream(xslt);
        try {
            m_Handler = factory.newTransformerHandler(new StreamSource(in, xslt));
        } finally {
            in.close();
        }
        m_Handler.setResult(new StreamResult(out));
    }

    /**
     * @return the handler the XML's SAX events go to
     */
    public ContentHandler getContentHandler() {
        return m_Handler;
    }

    private final TransformerHandler m_Handler;
}
