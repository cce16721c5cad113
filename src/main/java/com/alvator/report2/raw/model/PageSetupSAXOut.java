/*
 * Writes a PageSetup as a single empty element whose attributes come from buildAttributes. They
 * are added in the same order that PageSetup.copyAttrs writes them. buildAttributes fills whatever
 * AttributesImpl a caller passes in, not only the one built here.
 */
package com.alvator.report2.raw.model;

import com.alvator.sax.IBean;
import com.alvator.sax.IBeanSAXOut;
import com.alvator.sax.ISAXOut;

import org.xml.sax.helpers.AttributesImpl;

/**
 * Writes a PageSetup as attributes: name, paper, orientation, and its sizes in twips.
 */
public class PageSetupSAXOut implements IBeanSAXOut
{
    public String getTagName()
    {
        return "page-setup";
    }

    public void output(ISAXOut out, IBean bean)
    {
        output(out, bean, bean.getTagName());
    }

    public void output(ISAXOut out, IBean bean, String tag)
    {
        PageSetup c = (PageSetup)bean;
        AttributesImpl attrs = new AttributesImpl();
        buildAttributes(c, attrs);
        out.startElement(tag, attrs);
        out.endElement(tag);
    }

    public void buildAttributes(PageSetup c, AttributesImpl out)
    {
        RawSAXOutUtil.add(out, "name", c.getName());
        RawSAXOutUtil.add(out, "paper", c.getPaper());
        RawSAXOutUtil.add(out, "orientation", c.getOrientation());
        // From here on the values are ints taken straight from the getters, so defaults such as
        // 720 for each margin are passed even when never set.
        RawSAXOutUtil.add(out, "width", c.getWidth());
        RawSAXOutUtil.add(out, "height", c.getHeight());
        RawSAXOutUtil.add(out, "left", c.getLeft());
        RawSAXOutUtil.add(out, "top", c.getTop());
        RawSAXOutUtil.add(out, "right", c.getRight());
        RawSAXOutUtil.add(out, "bottom", c.getBottom());
        RawSAXOutUtil.add(out, "horizontal-page-count", c.getHorizontalPageCount());
    }
}

/** eof **/
