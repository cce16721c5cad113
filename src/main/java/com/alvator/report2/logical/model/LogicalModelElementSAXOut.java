package com.alvator.report2.logical.model;

import com.alvator.sax.IBean;
import com.alvator.sax.IBeanSAXOut;
import com.alvator.sax.ISAXOut;

import org.xml.sax.helpers.AttributesImpl;

/**
 * The SAXOUT for a LogicalModelElement bean.
 */
public class LogicalModelElementSAXOut implements IBeanSAXOut
{

    /**
     * Returns the tagName for the specific bean handled.
     *
     * @return The value of the tag name of the element that invokes the desired bean
     */
    @Override
    public String getTagName ()
    {
        // This must equal LogicalModelElement.getTagName for the bean to be matched to this
        // writer.
        return "log";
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
        LogicalModelElement theBean = (LogicalModelElement)bean;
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
        LogicalModelElement theBean = (LogicalModelElement)bean;
        AttributesImpl attrs = new AttributesImpl ();
        this.buildAttributes (theBean, attrs);
        // The replacement name is used for both the start and end tags so the pair matches.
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
    public void buildAttributes (LogicalModelElement theBean,
                                 AttributesImpl attrs)
    {
        String attrName = "Id";
        String attrValue = theBean.getId ();

        // A null Id adds no attribute, which matches LogicalModelElement.copyAttrs.
        if (attrValue != null)
        {
            attrs.addAttribute ("", attrName, attrName, "CDATA", attrValue);
        }
    }

    /**
     * Outputs any child elements
     *
     * @param out            The SAXOUT object
     * @param theBean        The bean to output
     */
    public void outputChild (ISAXOut out,
                             LogicalModelElement theBean)
    {
    }


    /**
     * Outputs all children of this bean
     *
     * @param out            The SAXOUT object
     * @param theBean        The bean to output
     */
    public void outputChildren (ISAXOut out,
                                LogicalModelElement theBean)
    {
    }
}
