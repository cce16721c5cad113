package com.alvator.report2.logical.model;

import com.alvator.sax.IBean;
import com.alvator.sax.IBeanSAXOut;
import com.alvator.sax.ISAXOut;

import org.xml.sax.helpers.AttributesImpl;

/**
 * The SAXOUT for a FontMetrics bean.
 */
public class FontMetricsSAXOut implements IBeanSAXOut
{

    /**
     * Returns the tagName for the specific bean handled.
     *
     * @return The value of the tag name of the element that invokes the desired bean
     */
    @Override
    public String getTagName ()
    {
        // This must equal FontMetrics.getTagName for the bean to be matched to this writer.
        return "fontmetrics";
    }


    /**
     * Outputs the specific attributes and elements for the bean
     *
     * @param out            The ISAXOUT object that does the actual outputting
     * @param bean           The specific bean to output
     */
    @Override
    public void output (ISAXOut out,
                        IBean bean)
    {
        FontMetrics theBean = (FontMetrics)bean;
        AttributesImpl attrs = new AttributesImpl ();
        // Attributes must be complete before startElement, because SAX passes them with the start
        // tag.
        this.buildAttributes (theBean, attrs);
        out.startElement (bean.getTagName (), attrs);

        // Both hooks are empty, so the element is written with attributes only and no content.
        this.outputChild (out, theBean);
        this.outputChildren (out, theBean);
        out.endElement (bean.getTagName ());
    }


    /**
     * Outputs the specific attributes and elements for the bean using a new name
     *
     * @param out            The ISAXOUT object that does the actual outputting
     * @param bean           The specific bean to output
     * @param newName        A replacement name for the tag name
     */
    @Override
    public void output (ISAXOut out,
                        IBean bean,
                        String newName)
    {
        // The replacement name is used for both the start and end tags so the pair matches.
        FontMetrics theBean = (FontMetrics)bean;
        AttributesImpl attrs = new AttributesImpl ();
        this.buildAttributes (theBean, attrs);
        out.startElement (newName, attrs);

        this.outputChild (out, theBean);
        this.outputChildren (out, theBean);
        out.endElement (newName);
    }


    /**
     * Builds the attributes of the given bean.
     *
     * @param theBean          The bean that we need to output
     * @param attrs            The AttributesImpl to add the attributes to
     */
    public void buildAttributes (FontMetrics theBean,
                                 AttributesImpl attrs)
    {
        // These four attributes are written in the same names and order as FontMetrics.copyAttrs
        // and are always present, even when zero. The namespace URI is empty, and the local and
        // qualified names are the same.
        String attrName = "Height";
        attrs.addAttribute ("", attrName, attrName, "CDATA", Integer.toString (theBean.getHeight ()));
        attrName = "Leading";
        attrs.addAttribute ("", attrName, attrName, "CDATA", Integer.toString (theBean.getLeading ()));
        attrName = "Ascent";
        attrs.addAttribute ("", attrName, attrName, "CDATA", Integer.toString (theBean.getAscent ()));
        attrName = "Descent";
        attrs.addAttribute ("", attrName, attrName, "CDATA", Integer.toString (theBean.getDescent ()));
    }

    /**
     * Outputs any child elements
     *
     * @param out            The SAXOUT object
     * @param theBean        The bean to output
     */
    public void outputChild (ISAXOut out,
                             FontMetrics theBean)
    {
    }


    /**
     * Outputs all children of this bean
     *
     * @param out            The SAXOUT object
     * @param theBean        The bean to output
     */
    public void outputChildren (ISAXOut out,
                                FontMetrics theBean)
    {
    }
}
