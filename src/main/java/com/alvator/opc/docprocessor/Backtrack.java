package com.alvator.opc.docprocessor;

import org.jdom.Element;

import java.util.List;

/**
 * A position of the walk over an original part: the element child of an original parent that is
 * processed next, and the element of the new tree its copy goes into. A position never changes,
 * so one that is kept can be returned to later and the walk goes on from there again, which is
 * how sections repeat.
 */
public class Backtrack {
    /**
     * Starts at the first element child of the original parent.
     */
    public Backtrack(Element oldParent, Element newParent) {
        this(null, oldParent, newParent, 0);
    }

    private Backtrack(Backtrack up, Element oldParent, Element newParent, int index) {
        m_Up = up;
        m_Siblings = elements(oldParent);
        m_Index = index;
        this.child = index < m_Siblings.size() ? m_Siblings.get(index) : null;
        this.newParent = newParent;
    }

    /**
     * Moves to the next element of the original in document order.
     *
     * @param descend whether to go into the children of the current child; they then go into the
     *        last element added to the new parent, which is the child's copy when one was just
     *        added (the new parent itself when it has none)
     * @return the next position, or null at the end of the part
     */
    public Backtrack next(boolean descend) {
        if (descend && !elements(child).isEmpty()) {
            List<Element> copies = elements(newParent);
            Element copy = copies.isEmpty() ? newParent : copies.get(copies.size() - 1);
            return new Backtrack(this, child, copy, 0);
        }
        for (Backtrack bt = this; bt != null; bt = bt.m_Up) {
            if (bt.m_Index + 1 < bt.m_Siblings.size()) {
                return new Backtrack(bt.m_Up, bt.child.getParentElement(), bt.newParent, bt.m_Index + 1);
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static List<Element> elements(Element el) {
        return el.getChildren();
    }

    /** The original element at this position. */
    public final Element child;
    /** The element of the new tree that copies go into. */
    public final Element newParent;

    private final Backtrack m_Up;
    private final List<Element> m_Siblings;
    private final int m_Index;
}
