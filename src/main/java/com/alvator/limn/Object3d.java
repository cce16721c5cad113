package com.alvator.limn;

/**
 * A shape placed in a world. Its polyhedron's points are scaled, turned by the object's facing and
 * moved to its location. Building an object adds it to its world.
 */
public class Object3d
{
    public Object3d(World world, Point3d location, Angle3d facing)
    {
        m_Location = location;
        m_Facing = facing;
        world.addObject(this);
    }

    public String getId()
    {
        return m_Id;
    }

    public void setId(String id)
    {
        m_Id = id;
    }

    public Polyhedron getPolyhedron()
    {
        return m_Polyhedron;
    }

    /**
     * Sets the shape and the factors its x, y and z are multiplied by.
     */
    public void setPolyhedron(Polyhedron shape, Point3d scale)
    {
        m_Polyhedron = shape;
        m_Scale = scale;
    }

    /**
     * Returns where the point of the shape lies in the world.
     */
    public Point3d toWorld(Point3d p)
    {
        Point3d turned = m_Facing.rotate(new Point3d(p.getX() * m_Scale.getX(), p.getY() * m_Scale.getY(),
                p.getZ() * m_Scale.getZ()));
        return new Point3d(m_Location.getX() + turned.getX(), m_Location.getY() + turned.getY(),
                m_Location.getZ() + turned.getZ());
    }

    private final Point3d m_Location;
    private final Angle3d m_Facing;
    private String m_Id;
    private Polyhedron m_Polyhedron;
    private Point3d m_Scale = new Point3d(1, 1, 1);
}
