package com.alvator.report2.raw.model;

import com.alvator.sax.IBean;
import com.alvator.sax.IBeanSAXOut;
import com.alvator.sax.ISAXOut;

import org.xml.sax.helpers.AttributesImpl;

/**
 * Writes a Script as an element, named by the script's own tag name, holding its text.
 */
public class ScriptSAXOut implements IBeanSAXOut
{
    public String getTagName()
    {
        return "script";
    }

    public void output(ISAXOut out, IBean bean)
    {
        output(out, bean, bean.getTagName());
    }

    public void output(ISAXOut out, IBean bean, String tag)
    {
        Script c = (Script)bean;
        out.startElement(tag, new AttributesImpl());
        out.characters(c.getText());
        out.endElement(tag);
    }
}

/** eof **/
