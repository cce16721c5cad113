package com.alvator.limn;

/**
 * An orientation in 3-D space: rotations in degrees about the x axis, then the y axis, then the z
 * axis. The no-argument form is no rotation at all.
 */
public class Angle3d
{
    public Angle3d()
    {
        this(0, 0, 0);
    }

    public Angle3d(double x, double y, double z)
    {
        m_X = x;
        m_Y = y;
        m_Z = z;
    }

    /**
     * Turns the point about the origin by this angle.
     */
    public Point3d rotate(Point3d p)
    {
        double x = p.getX();
        double y = p.getY();
        double z = p.getZ();

        double a = Math.toRadians(m_X);
        double y1 = y * Math.cos(a) - z * Math.sin(a);
        double z1 = y * Math.sin(a) + z * Math.cos(a);

        a = Math.toRadians(m_Y);
        double x2 = x * Math.cos(a) + z1 * Math.sin(a);
        double z2 = -x * Math.sin(a) + z1 * Math.cos(a);

        a = Math.toRadians(m_Z);
        double x3 = x2 * Math.cos(a) - y1 * Math.sin(a);
        double y3 = x2 * Math.sin(a) + y1 * Math.cos(a);

        return new Point3d(x3, y3, z2);
    }

    private final double m_X;
    private final double m_Y;
    private final double m_Z;
}
