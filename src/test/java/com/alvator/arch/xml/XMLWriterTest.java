/*
 * Writes a small namespaced document through XMLWriter's SAX calls, compares the exact text, then
 * parses it back with JDOM to check that escaped attribute and text values come back unchanged.
 */
package com.alvator.arch.xml;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.StringReader;
import java.io.StringWriter;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.junit.jupiter.api.Test;
import org.xml.sax.helpers.AttributesImpl;

public class XMLWriterTest
{
	@Test
	public void writesDocumentThatParsesBack() throws Exception
	{
		StringWriter sw = new StringWriter();
		XMLWriter w = new XMLWriter(sw);
		AttributesImpl atts = new AttributesImpl();
		// The newline must be written as &#10;, since XML attribute normalisation turns a literal
		// newline into a space.
		atts.addAttribute("", "name", "name", "CDATA", "a \"b\" & <c>\nd");
		// The CR must be written as &#13;, since a parser turns a literal CR LF into LF.
		String text = "x < y & z > 1\r\n";

		w.startDocument();
		w.startPrefixMapping("", "urn:cml");
		w.startElement("urn:cml", "chart", "chart", atts);
		// An element with no content comes out in the short form <empty/>.
		w.startElement("urn:cml", "empty", "empty", new AttributesImpl());
		w.endElement("urn:cml", "empty", "empty");
		w.startElement("urn:cml", "title", "title", null);
		w.characters(text.toCharArray(), 0, text.length());
		w.endElement("urn:cml", "title", "title");
		w.endElement("urn:cml", "chart", "chart");
		w.endPrefixMapping("");
		w.endDocument();

		// The default namespace from startPrefixMapping is written as xmlns on the next element
		// started.
		assertEquals("<?xml version=\"1.0\"?>\n<chart xmlns=\"urn:cml\" name=\"a &quot;b&quot; &amp; &lt;c&gt;&#10;d\">"
				+ "<empty/><title>x &lt; y &amp; z &gt; 1&#13;\n</title></chart>\n", sw.toString());

		Element root = new SAXBuilder().build(new StringReader(sw.toString())).getRootElement();
		assertEquals("urn:cml", root.getNamespaceURI());
		assertEquals("a \"b\" & <c>\nd", root.getAttributeValue("name"));
		assertEquals(text, root.getChild("title", root.getNamespace()).getText());
	}
}
