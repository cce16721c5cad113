package com.alvator.limn;

/**
 * A solid shape: its vertices and the faces that join them.
 */
public class Polyhedron
{
    public Polyhedron(ArrayOf3dPoints points, IndexingPolygon[] polygons)
    {
        m_Points = points;
        m_Polygons = polygons;
    }

    public ArrayOf3dPoints getPoints()
    {
        return m_Points;
    }

    public IndexingPolygon[] getPolygons()
    {
        return m_Polygons;
    }

    private final ArrayOf3dPoints m_Points;
    private final IndexingPolygon[] m_Polygons;
}
