package com.alvator.report2.raw.model;

import com.alvator.arch.ElxLoggerJ;
import com.alvator.report2.logical.model.BeanMap;
import com.alvator.sax.AbstractSAXOut;
import com.alvator.sax.IBaseSAXOut;
import com.alvator.sax.IBean;
import com.alvator.sax.IBeanSAXOut;
import com.alvator.sax.delegates.BaseStringSAXOut;

import org.jdom.Element;
import org.jdom.input.SAXHandler;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/**
 * A section written through the raw beans' writers, each found by its bean's class name.
 */
public class RawModelSAXOutTest
{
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
    public void writesSectionTree()
    {
        Section section = new Section();
        section.setName("Main");
        section.setPageSetup("A4");
        section.addGroup(new Group());
        Field field = new Field();
        field.setName("total");
        field.setWidth(1440);
        ControlSource cs = new ControlSource();
        cs.setType("Field");
        cs.setField("amount");
        field.setControlSource(cs);
        section.getDetail().addRawElement(field);

        SAXHandler handler = new SAXHandler();
        new Out(handler, section);
        Element root = handler.getDocument().getRootElement();
        assertEquals("section", root.getName());
        assertEquals("A4", root.getAttributeValue("page-setup"));
        assertNotNull(root.getChild("groups").getChild("group").getChild("group-footer"));
        Element f = root.getChild("detail").getChild("field");
        assertEquals("1440", f.getAttributeValue("width"));
        assertEquals("No", f.getAttributeValue("can-grow"));
        assertEquals("amount", f.getChild("control-source").getAttributeValue("field"));
        assertNotNull(root.getChild("page-footer"));
    }
}
