package com.alvator.chart2.model;

import org.jdom.Element;
import com.alvator.sax.IBean;

/**
 * Base of the settings beans of a chart type (such as MeterUi). It carries the loaded flag and
 * the reflective copy; it has no attributes of its own.
 */
public abstract class AbstractUi implements IBean
{
    protected boolean m_IsLoaded;

    public void loaded()
    {
        m_IsLoaded = true;
    }

    /**
     * Subclasses add their attributes and then call this; the base has none to add.
     */
    public void copyAttrs( Element elem )
    {
    }

    /**
     * A new instance of the runtime class, which needs an accessible no-arg constructor. The
     * subclass copies its own values into it.
     */
    public Object shallowCopy() throws InstantiationException, IllegalAccessException
    {
        return getClass().newInstance();
    }

    /**
     * Subclasses copy their values after calling this; the base has none to copy.
     */
    protected void copyInto( AbstractUi copy )
    {
    }
}
