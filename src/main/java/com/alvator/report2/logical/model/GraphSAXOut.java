/*
 * Writes a graph as a "graph" element that carries its optional layout, size mode and link
 * attributes, with its JSON data as the element's character content.
 */
package com.alvator.report2.logical.model;

import com.alvator.sax.ISAXOut;

import org.xml.sax.helpers.AttributesImpl;

/**
 * The SAXOUT for a Graph bean. Attribute names match Graph.copyAttrs.
 */
public class GraphSAXOut extends SizableElementSAXOut
{
    @Override
    public String getTagName ()
    {
        return "graph";
    }

    @Override
    public void buildAttributes (LogicalModelElement bean,
                                 AttributesImpl attrs)
    {
        Graph theBean = (Graph)bean;
        // Null values are skipped, the same way Graph.copyAttrs skips them, so both forms agree on
        // which attributes exist.
        if (theBean.getGraphLayout () != null)
        {
            attrs.addAttribute ("", "Graph_Layout", "Graph_Layout", "CDATA", theBean.getGraphLayout ());
        }
        if (theBean.getSizeMode () != null)
        {
            attrs.addAttribute ("", "Size_Mode", "Size_Mode", "CDATA", theBean.getSizeMode ());
        }
        if (theBean.getURL () != null)
        {
            attrs.addAttribute ("", "URL", "URL", "CDATA", theBean.getURL ());
        }
        super.buildAttributes (bean, attrs);
    }

    /**
     * The JSON data is written as the element's text.
     */
    @Override
    public void outputChild (ISAXOut out,
                             LogicalModelElement bean)
    {
        // The JSON text is passed through as it is, and no attribute refers to it, so a reader
        // must take the graph data from the element's content.
        out.characters (((Graph)bean).getJSONData ());
    }
}
