/*
 * Holds an ordered, mutable list of body parts and passes lifecycle calls on to them. loaded runs
 * the body's own setup first and then each part's, in list order. dispose tears the parts down and
 * drops the list. deepCopy builds a new Body whose list holds deep copies of every part, while
 * shallowCopy and copyAttrs defer entirely to the superclass. The list accessors work directly on
 * the live list, so callers share it with this object.
 */
package com.alvator.report2.logical.model;

import org.jdom.Element;
import com.alvator.sax.IBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class Body extends LogicalModelElement implements IBean,IBody
{
    //-------------------------------------------------------------------------
    public static boolean isHidden(String strName)
    {
        // Reports no name as hidden, whatever the argument.
        return false;
    }

    //-------------------------------------------------------------------------
    public String getTagName()
    {
        return("body");
    }

    //-------------------------------------------------------------------------
    /**
     * Perform some initialization activity after constructing and setting up
     * all attributes and bean properties.
     */
    public void loaded()
    {
        super.loaded();

        // Each part is handled as an IBean, and its loaded hook runs after the body's own.
        for(Iterator itr = m_BodyPart.iterator();itr.hasNext();)
        {
            IBean bean = (IBean)itr.next();
            bean.loaded();
        }
    }

    //--------------------------------------------------------------------------
    /**
     * Disposes all body parts and drops the reference to them.
     */
    public void dispose()
    {
        // The null check lets dispose run twice without failing. After dispose, loaded and the
        // list methods would throw NullPointerException because the list is gone.
        if(m_BodyPart != null)
        {
            for(Iterator itr = m_BodyPart.iterator();itr.hasNext();)
            {
                IBean item = (IBean)itr.next();
                item.dispose();
            }
        }
        // Dropping the list releases the disposed parts so they cannot be reached through this
        // body.
        m_BodyPart = null;
    }

    //-------------------------------------------------------------------------
    /**
     * Copy only attributes so more can be added in specialized beans.
     */
    public void copyAttrs(Element e)
    {
        super.copyAttrs(e);
    }

    //-------------------------------------------------------------------------
    /**
     * Replicate only this object, without copying its body parts.
     */
    public Object shallowCopy() throws InstantiationException, IllegalAccessException
    {
        return super.shallowCopy();
    }

    //--------------------------------------------------------------------------
    public void addBodyPart( BodyPart value)
    {
        m_BodyPart.add(value);
    }

    //---------------------------------------------------------------------------
    public void addBodyPart(int iIndex, BodyPart value)
    {
        // The index follows List.add rules: it must lie from 0 to the current size, otherwise
        // IndexOutOfBoundsException is thrown.
        m_BodyPart.add(iIndex, value);
    }

    //--------------------------------------------------------------------------
    public void addAllBodyParts( Collection<BodyPart> value)
    {
        m_BodyPart.addAll(value);
    }

    //--------------------------------------------------------------------------
    public int indexOfBodyPart( BodyPart value)
    {
        return m_BodyPart.indexOf(value);
    }

    //---------------------------------------------------------------------------
    public void removeBodyPart( BodyPart value)
    {
        // Removes only the first part equal to the value, per List.remove.
        m_BodyPart.remove(value);
    }

    //---------------------------------------------------------------------------
    public void removeAllBodyParts( Collection value)
    {
        m_BodyPart.removeAll(value);
    }

    //---------------------------------------------------------------------------
    public void removeAllBodyParts()
    {
        m_BodyPart.clear();
    }

    //--------------------------------------------------------------------------
    public BodyPart getBodyPart(int iIndex)
    {
        return m_BodyPart.get(iIndex);
    }

    //--------------------------------------------------------------------------
    public int getBodyPartCount()
    {
        return m_BodyPart.size();
    }

    //--------------------------------------------------------------------------
    public Iterator<BodyPart> getBodyPartIterator()
    {
        return m_BodyPart.iterator();
    }

    //--------------------------------------------------------------------------
    public List<BodyPart> getBodyPartList()
    {
        // The live list is returned, not a copy, so changes made through it change this body.
        return m_BodyPart;
    }

    //---------------------------------------------------------------------------
    public void setBodyPartList( List<BodyPart> listBodyPart)
    {
        // The given list is adopted as is, so later changes by the caller show up here.
        m_BodyPart = listBodyPart;
    }

    //--------------------------------------------------------------------------
    protected List<BodyPart> m_BodyPart = new ArrayList<BodyPart>();

    //--------------------------------------------------------------------------
    /**
     * Perform a deep copy this object.
     */
    public Body deepCopy()
    {
        // Always creates a plain Body and fills it through the protected copyInto, which receives
        // the copy to populate.
        Body result = new Body();

        copyInto(result);
        return result;
    }

    //--------------------------------------------------------------------------
    protected void copyInto(Body copy)
    {
        super.copyInto(copy);
        // A fresh list keeps the copy from sharing the source's list, whatever the superclass copy
        // left in the field.
        copy.m_BodyPart = new ArrayList<BodyPart>();

        for(BodyPart item : m_BodyPart)
        {
            // Every part is deep-copied, so editing a part of the copy leaves the original
            // untouched; a null entry would throw here.
            copy.addBodyPart(item.deepCopy());
        }
    }

    //--------------------------------------------------------------------------
}
