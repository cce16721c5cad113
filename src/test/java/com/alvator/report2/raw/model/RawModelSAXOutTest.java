/*
 * Builds a Section in memory with one group and one field, writes it through Out into a JDOM
 * document and checks the element tree. It then wraps the section in a report element, serialises
 * it and reads it back with RMLUtil, checking that the group header and footer settings come back
 * unchanged.
 */
package com.alvator.report2.raw.model;

import com.alvator.arch.ElxLoggerJ;
import com.alvator.report2.raw.RMLUtil;
import com.alvator.report2.logical.model.BeanMap;
import com.alvator.sax.AbstractSAXOut;
import com.alvator.sax.IBaseSAXOut;
import com.alvator.sax.IBean;
import com.alvator.sax.IBeanSAXOut;
import com.alvator.sax.delegates.BaseStringSAXOut;

import java.io.ByteArrayInputStream;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXHandler;
import org.jdom.output.XMLOutputter;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/**
 * A section written through the raw beans' writers, each found by its bean's class name, and read
 * back as RML.
 */
public class RawModelSAXOutTest
{
    /**
     * Bean writers are looked up in BeanMap, and plain values are written as strings. Constructing
     * an Out writes the whole root into the handler.
     */
    static class Out extends AbstractSAXOut
    {
        Out(SAXHandler handler, Object root)
        {
            super(handler, root, true, null);
        }

        public ElxLoggerJ getLog()
        {
            return ElxLoggerJ.getLogger(Out.class);
        }

        protected IBeanSAXOut lookupBeanOutputter(IBean bean)
        {
            return BeanMap.getSAXOutputter(bean);
        }

        protected IBaseSAXOut lookupBaseOutputter(Object data)
        {
            return new BaseStringSAXOut();
        }
    }

    @Test
    public void writesSectionTree() throws Exception
    {
        Section section = new Section();
        section.setName("Main");
        section.setPageSetup("A4");
        Group group = new Group();
        // A new group already has a header and a footer, so both are set up in place.
        group.getGroupHeader().setForcePageBreak("Before");
        group.getGroupHeader().setTableOfContents(true);
        group.getGroupHeader().setTOCTitle("Customer");
        group.getGroupHeader().setTOCLevel(2);
        group.getGroupFooter().setForcePageBreak("After");
        section.addGroup(group);
        Field field = new Field();
        field.setName("total");
        field.setWidth(1440);
        ControlSource cs = new ControlSource();
        cs.setType("Field");
        cs.setField("amount");
        field.setControlSource(cs);
        // A new section already has a detail band, which takes the field directly.
        section.getDetail().addRawElement(field);

        SAXHandler handler = new SAXHandler();
        new Out(handler, section);
        Element root = handler.getDocument().getRootElement();
        assertEquals("section", root.getName());
        assertEquals("A4", root.getAttributeValue("page-setup"));
        assertNotNull(root.getChild("groups").getChild("group").getChild("group-footer"));
        Element f = root.getChild("detail").getChild("field");
        assertEquals("1440", f.getAttributeValue("width"));
        // can-grow is written as No although the field never set it.
        assertEquals("No", f.getAttributeValue("can-grow"));
        assertEquals("amount", f.getChild("control-source").getAttributeValue("field"));
        // A page-footer element is written although none was added to the section.
        assertNotNull(root.getChild("page-footer"));

        Element report = new Element("report");
        // The root must first be detached from the handler's document, because a JDOM element can
        // have only one parent.
        report.addContent((Element)root.detach());
        byte[] rml = new XMLOutputter().outputString(new Document(report)).getBytes("UTF-8");
        Group read = RMLUtil.readRML(new ByteArrayInputStream(rml)).getSection("Main").getGroupList().get(0);
        assertEquals("Before", read.getGroupHeader().getForcePageBreak());
        assertTrue(read.getGroupHeader().isTableOfContents());
        assertEquals("Customer", read.getGroupHeader().getTOCTitle());
        assertEquals(2, read.getGroupHeader().getTOCLevel());
        assertEquals("After", read.getGroupFooter().getForcePageBreak());
        // The footer never asked for a table of contents, so it reads back as false.
        assertFalse(read.getGroupFooter().isTableOfContents());
    }
}
