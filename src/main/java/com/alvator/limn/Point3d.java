package com.alvator.limn;

/**
 * A point (or a vector) in 3-D space: x to the right, y up, z towards the viewer.
 */
public class Point3d
{
    public Point3d(double x, double y, double z)
    {
        m_X = x;
        m_Y = y;
        m_Z = z;
    }

    public double getX()
    {
        return m_X;
    }

    public double getY()
    {
        return m_Y;
    }

    public double getZ()
    {
        return m_Z;
    }

    private final double m_X;
    private final double m_Y;
    private final double m_Z;
}
