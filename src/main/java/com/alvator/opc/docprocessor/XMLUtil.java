package com.alvator.opc.docprocessor;

import org.jdom.Element;
import org.jdom.Namespace;
import org.jdom.Parent;

import java.util.ArrayList;
import java.util.List;

/**
 * Element helpers for walking and editing the JDOM trees of document parts.
 */
public class XMLUtil {
    /**
     * @return whether the element has the name in the namespace; false for null
     */
    public static boolean equals(Element el, String name, Namespace ns) {
        return el != null && el.getName().equals(name) && el.getNamespaceURI().equals(ns.getURI());
    }

    /**
     * Detaches the element from its parent.
     */
    public static void remove(Element el) {
        el.detach();
    }

    /**
     * @return the element sibling after the element, or null
     */
    public static Element nextSibling(Element el) {
        return sibling(el, 1);
    }

    /**
     * @return the element sibling before the element, or null
     */
    public static Element previousSibling(Element el) {
        return sibling(el, -1);
    }

    private static Element sibling(Element el, int step) {
        Parent parent = el.getParent();
        if (parent == null) {
            return null;
        }
        for (int i = parent.indexOf(el) + step; i >= 0 && i < parent.getContentSize(); i += step) {
            if (parent.getContent(i) instanceof Element) {
                return (Element) parent.getContent(i);
            }
        }
        return null;
    }

    /**
     * @return the ancestors of the element, its parent first
     */
    public static List<Element> ancestors(Element el) {
        List<Element> ancestors = new ArrayList<Element>();
        for (Element e = el.getParentElement(); e != null; e = e.getParentElement()) {
            ancestors.add(e);
        }
        return ancestors;
    }

    /**
     * Inserts an element into the target's parent just before the target.
     */
    public static void insertBefore(Element target, Element el) {
        Element parent = target.getParentElement();
        parent.addContent(parent.indexOf(target), el);
    }

    private XMLUtil() {
    }
}
