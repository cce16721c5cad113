package com.alvator.chart2.model;

import com.alvator.sax.IBean;
import com.alvator.v2.repository.FileObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The root of a chart (CML): its type, named as in chart.xml ("column-3d"), and its parts in
 * order (fonts, painters, positions, strokes, groups, heat-map lookup items, a meter-type). A
 * chart read from a repository file keeps that file.
 */
public class Chart implements IBean
{
    public String getTagName()
    {
        return "chart";
    }
    /**
     * Tells each part that it is loaded.
     */
    public void loaded()
    {
        for( IBean child : m_Children )
            child.loaded();
    }
    /**
     * Disposes each part and drops them.
     */
    public void dispose()
    {
        for( IBean child : m_Children )
            child.dispose();
        m_Children.clear();
    }
    public String getType()
    {
        return m_Type;
    }
    public void setType( String type )
    {
        m_Type = type;
    }
    public void addChild( IBean child )
    {
        m_Children.add( child );
    }
    public IBean getChild( int index )
    {
        return m_Children.get( index );
    }
    public int getChildCount()
    {
        return m_Children.size();
    }
    public Iterator<IBean> getChildIterator()
    {
        return m_Children.iterator();
    }
    public FileObject getFileObject()
    {
        return m_FileObject;
    }
    public void setFileObject( FileObject fileObject )
    {
        m_FileObject = fileObject;
    }
    protected String m_Type;
    protected List<IBean> m_Children = new ArrayList<IBean>();
    protected transient FileObject m_FileObject;
}
