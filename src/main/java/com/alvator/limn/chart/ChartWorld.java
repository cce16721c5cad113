package com.alvator.limn.chart;

import com.alvator.limn.Angle3d;
import com.alvator.limn.World;

import java.util.List;

import org.jfree.data.UnknownKeyException;
import org.jfree.data.category.CategoryDataset;

/**
 * The world of a 3-D category chart. Its three axes come from the dataset: the columns along the
 * bottom-left edge (x), the values up the left edge (y) and the rows along the bottom-right edge
 * (z). A category sits in the middle of its step; the value axis runs from the lower of 0 and the
 * smallest value to the higher of 0 and the largest value.
 */
public class ChartWorld extends World
{
    /**
     * The default view: tilted down by 20 degrees and turned by 30 degrees.
     */
    public ChartWorld(CategoryDataset dataset)
    {
        this(dataset, new Angle3d(20, -30, 0));
    }

    public ChartWorld(CategoryDataset dataset, Angle3d viewAngle)
    {
        super(viewAngle);
        m_BottomLeft = new CategoryAxis(dataset.getColumnKeys());
        m_BottomRight = new CategoryAxis(dataset.getRowKeys());
        double lower = 0;
        double upper = 0;
        for (int row = 0; row < dataset.getRowCount(); row++)
        {
            for (int column = 0; column < dataset.getColumnCount(); column++)
            {
                Number n = dataset.getValue(row, column);
                if (n != null)
                {
                    lower = Math.min(lower, n.doubleValue());
                    upper = Math.max(upper, n.doubleValue());
                }
            }
        }
        m_Left = new ValueAxis(lower, upper);
    }

    public IAxisValues getBottomLeftAxisValues()
    {
        return m_BottomLeft;
    }

    public IAxisValues getLeftAxisValues()
    {
        return m_Left;
    }

    public IAxisValues getBottomRightAxisValues()
    {
        return m_BottomRight;
    }

    /**
     * Keys in steps of 1/count, each in the middle of its step. An unknown key throws
     * UnknownKeyException.
     */
    private static class CategoryAxis implements IAxisValues
    {
        CategoryAxis(List<?> keys)
        {
            m_Keys = keys;
        }

        public double getLocation(Object value)
        {
            int index = m_Keys.indexOf(value);
            if (index < 0)
                throw new UnknownKeyException("Unknown key: " + value);
            return (index + 0.5) * getStepSize();
        }

        public double getStepSize()
        {
            return m_Keys.isEmpty() ? 1 : 1.0 / m_Keys.size();
        }

        private final List<?> m_Keys;
    }

    /**
     * Numbers placed linearly between the bounds. An empty range (all values 0) puts every
     * number at 0.
     */
    private static class ValueAxis implements IAxisValues
    {
        ValueAxis(double lower, double upper)
        {
            m_Lower = lower;
            m_Upper = upper;
        }

        public double getLocation(Object value)
        {
            if (m_Upper == m_Lower)
                return 0;
            return (((Number)value).doubleValue() - m_Lower) / (m_Upper - m_Lower);
        }

        public double getStepSize()
        {
            return 0;
        }

        private final double m_Lower;
        private final double m_Upper;
    }

    private final IAxisValues m_BottomLeft;
    private final IAxisValues m_Left;
    private final IAxisValues m_BottomRight;
}
