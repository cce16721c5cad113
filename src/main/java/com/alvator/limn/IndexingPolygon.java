package com.alvator.limn;

/**
 * A face of a polyhedron, given as indices into the polyhedron's points. The points run clockwise
 * when the face is seen from outside the shape.
 */
public class IndexingPolygon
{
    public IndexingPolygon(String id, int[] indices)
    {
        m_Id = id;
        m_Indices = indices;
    }

    /**
     * The name of the face, or null.
     */
    public String getId()
    {
        return m_Id;
    }

    public int[] getIndices()
    {
        return m_Indices;
    }

    private final String m_Id;
    private final int[] m_Indices;
}
