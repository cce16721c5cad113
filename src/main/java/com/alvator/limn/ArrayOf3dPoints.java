package com.alvator.limn;

/**
 * The vertices of a shape, held as parallel coordinate arrays. Point i is (x[i], y[i], z[i]).
 */
public class ArrayOf3dPoints
{
    /**
     * Keeps the first count entries of the arrays, copied.
     */
    public ArrayOf3dPoints(double[] x, double[] y, double[] z, int count)
    {
        m_X = new double[count];
        m_Y = new double[count];
        m_Z = new double[count];
        System.arraycopy(x, 0, m_X, 0, count);
        System.arraycopy(y, 0, m_Y, 0, count);
        System.arraycopy(z, 0, m_Z, 0, count);
    }

    public int getCount()
    {
        return m_X.length;
    }

    public Point3d getPoint(int i)
    {
        return new Point3d(m_X[i], m_Y[i], m_Z[i]);
    }

    private final double[] m_X;
    private final double[] m_Y;
    private final double[] m_Z;
}
