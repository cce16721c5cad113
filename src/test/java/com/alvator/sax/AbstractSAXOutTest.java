/*
 * Tests AbstractSAXOut through Out, a small subclass; constructing Out writes the whole tree from
 * the root bean to a ContentHandler. Writers are looked up per value. Part writes itself, other
 * beans go through BeanMap, and String and Integer values go through base writers; any other value
 * has no writer. The output is built into a JDOM tree by SAXHandler or turned into text by a
 * TransformerHandler. The last test checks how BeanUtil resolves property types by name.
 */
package com.alvator.sax;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alvator.arch.ElxLoggerJ;
import com.alvator.i18n.Name;
import com.alvator.property.ChoicePropertyType;
import com.alvator.property.Property;
import com.alvator.property.PropertyType;
import com.alvator.report2.logical.model.BeanMap;
import com.alvator.report2.raw.model.Filter;
import com.alvator.report2.raw.model.Frame;
import com.alvator.report2.raw.model.Security;
import com.alvator.report2.raw.model.StyleItem;
import com.alvator.report2.raw.model.StylesheetRef;
import com.alvator.report2.raw.property.PropertyAdapter;
import com.alvator.sax.delegates.BaseNumberSAXOut;
import com.alvator.sax.delegates.BaseStringSAXOut;

import java.io.StringWriter;
import java.util.Arrays;
import java.util.List;

import javax.xml.transform.sax.SAXTransformerFactory;
import javax.xml.transform.sax.TransformerHandler;
import javax.xml.transform.stream.StreamResult;

import org.jdom.Element;
import org.jdom.Namespace;
import org.jdom.input.SAXHandler;
import org.junit.jupiter.api.Test;
import org.xml.sax.ContentHandler;
import org.xml.sax.helpers.AttributesImpl;

public class AbstractSAXOutTest
{
	/**
	 * The namespace of every written element; the text output shows it declared on the root.
	 */
	static final String NS = "urn:test";

	/** Finds writers as the logical BeanMap does (class name + "SAXOut"); strings and numbers as CMLSAXOut. */
	static class Out extends AbstractSAXOut
	{
		Out(ContentHandler handler, Object root, boolean generateXML)
		{
			// The text test passes generateXML true and the JDOM test false.
			super(handler, root, generateXML, NS);
		}

		public ElxLoggerJ getLog()
		{
			return ElxLoggerJ.getLogger(Out.class);
		}

		protected IBeanSAXOut lookupBeanOutputter(IBean bean)
		{
			// Part is its own writer, so the root is written by Part.output; any other bean's
			// writer comes from BeanMap.
			return (bean instanceof Part) ? (IBeanSAXOut)bean : BeanMap.getSAXOutputter(bean);
		}

		protected IBaseSAXOut lookupBaseOutputter(Object data)
		{
			// A null result means no writer, which is why the Frame's Rectangle is dropped while
			// the frame is still written.
			return (data instanceof String) ? new BaseStringSAXOut() : (data instanceof Integer) ? new BaseNumberSAXOut() : null;
		}
	}

	/** A root holding beans and values, written as a "part" element. */
	static class Part implements IBean, IBeanSAXOut
	{
		final List<Object> m_Children;
		Part(Object... children) { m_Children = Arrays.asList(children); }
		public String getTagName() { return "part"; }
		public void loaded() { }
		public void dispose() { }
		/**
		 * Uses the bean's own tag, "part".
		 */
		public void output(ISAXOut out, IBean bean) { output(out, bean, getTagName()); }
		public void output(ISAXOut out, IBean bean, String tag)
		{
			out.startElement(tag, new AttributesImpl());
			// Children are written first, then the value "note" under tag "text" and 42 under
			// "count": output takes the value first, then the tag.
			out.output(m_Children.iterator());
			out.output("note", "text");
			out.output(Integer.valueOf(42), "count");
			out.endElement(tag);
		}
	}

	@Test
	public void writesBeanTreeThroughTheirWriters()
	{
		Filter filter = new Filter();
		filter.setField("Region");
		filter.setText(" = 'North' ");
		Frame frame = new Frame();
		frame.setName("f1");
		frame.setRectangle(new java.awt.Rectangle(1, 2, 3, 4));
		Security security = new Security();
		security.setPassword("pw");

		SAXHandler handler = new SAXHandler();
		// Writing happens inside the constructor, so the handler's document is complete on the
		// next line.
		new Out(handler, new Part(filter, frame, security), false);
		Element root = handler.getDocument().getRootElement();
		Namespace ns = Namespace.getNamespace(NS);

		assertEquals("part", root.getName());
		assertEquals(NS, root.getNamespaceURI());
		Element f = root.getChild("filter", ns);
		assertEquals("Region", f.getAttributeValue("field"));
		// xml:space="preserve" on the filter keeps the spaces around " = 'North' ".
		assertEquals("preserve", f.getAttributeValue("space", Namespace.XML_NAMESPACE));
		assertEquals(" = 'North' ", f.getText());
		// Frame's rectangle has no writer here: it is left out, the frame still written.
		Element fr = root.getChild("frame", ns);
		assertEquals("f1", fr.getAttributeValue("name"));
		// state is written as "0" although the test never sets it.
		assertEquals("0", fr.getAttributeValue("state"));
		assertTrue(fr.getChildren().isEmpty());
		Element s = root.getChild("security", ns);
		assertEquals("pw", s.getAttributeValue("password"));
		assertEquals("note", root.getChildText("text", ns));
		assertEquals("42", root.getChildText("count", ns));
		// Five children: the three beans plus the text and count elements.
		assertEquals(5, root.getChildren().size());
	}

	@Test
	public void propertyEditsShowInWrittenDocument() throws Exception
	{
		StylesheetRef ref = new StylesheetRef();
		Property name = ref.getProperty(new Name("StylesheetRef.Name"));
		// " main " comes out as name="main" in the written XML.
		name.setValue(" main ");
		assertEquals("String", name.getType().getName());

		StyleItem item = new StyleItem();
		item.setName("font-size");
		PropertyType type = PropertyType.get("Integer");
		Property size = new Property(new PropertyAdapter(item, new Name("font-size"), type), 0);
		size.setValue(Integer.valueOf(12));
		// The Property reports the very PropertyType it was given.
		assertSame(type, size.getType());

		StringWriter text = new StringWriter();
		TransformerHandler th = ((SAXTransformerFactory)SAXTransformerFactory.newInstance()).newTransformerHandler();
		th.setResult(new StreamResult(text));
		// The transformer handler turns the events into text in the StringWriter as they arrive.
		new Out(th, new Part(ref, item), true);

		String xml = text.toString();
		assertTrue(xml.startsWith("<?xml"), xml);
		assertTrue(xml.contains("<part xmlns=\"urn:test\">"), xml);
		assertTrue(xml.contains("<stylesheet-ref name=\"main\"/>"), xml);
		assertTrue(xml.contains("<item name=\"font-size\" value=\"12\"/>"), xml);
	}

	@Test
	public void choiceTypeReplacesPlainTypeOfItsName()
	{
		// getType hands back the same instance on repeated calls until a ChoicePropertyType of the
		// same name is constructed, which then takes its place.
		PropertyType plain = BeanUtil.getType("Choice.Test");
		assertSame(plain, BeanUtil.getType("Choice.Test"));
		ChoicePropertyType choice = new ChoicePropertyType("Choice.Test", new String[] {"a", "b"});
		assertSame(choice, BeanUtil.getType("Choice.Test"));
		assertEquals(Arrays.asList("a", "b"), Arrays.asList(choice.getChoices(Arrays.asList())));
	}
}
