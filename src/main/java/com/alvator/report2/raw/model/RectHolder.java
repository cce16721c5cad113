package com.alvator.report2.raw.model;

import com.alvator.sax.IBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * An element placed at a rectangle that holds other elements, placed relative to its own top left
 * corner: shape groups, tables and their parts, boxes.
 */
abstract public class RectHolder extends RawElement implements IRawElementHolder
{
    public void loaded()
    {
        super.loaded();
        for (Iterator i = m_RawElement.iterator(); i.hasNext(); )
        {
            ((IBean)i.next()).loaded();
        }
    }

    public void dispose()
    {
        if (m_RawElement != null)
        {
            for (Iterator i = m_RawElement.iterator(); i.hasNext(); )
            {
                ((IBean)i.next()).dispose();
            }
        }
        m_RawElement = null;
    }

    /**
     * Adds an element at the end and makes this holder its parent.
     */
    public void addRawElement(RawModelElement element)
    {
        m_RawElement.add(element);
        element.setParent(this);
    }

    public void removeRawElement(RawModelElement element)
    {
        m_RawElement.remove(element);
        element.setParent(null);
    }

    public Iterator<RawModelElement> getRawElementIterator()
    {
        return m_RawElement.iterator();
    }

    public List<RawModelElement> getRawElementList()
    {
        return m_RawElement;
    }

    protected void copyInto(RectHolder that)
    {
        super.copyInto(that);
        that.m_RawElement = new ArrayList<RawModelElement>();
        for (RawModelElement element : m_RawElement)
        {
            that.addRawElement((RawModelElement)element.deepCopy());
        }
    }

    protected List<RawModelElement> m_RawElement = new ArrayList<RawModelElement>();
}

/** eof **/
