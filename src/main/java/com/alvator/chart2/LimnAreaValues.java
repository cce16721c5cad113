/*
 * Turns each row (series) of a category dataset into one 3D area solid inside a chart world. The
 * constructor fetches one paint per row and then calls buildRow for each row. buildRow maps every
 * column key to an x position, each value to a height and the row key to a depth, all through the
 * world's axis objects scaled by 200. buildAreaValues then has renderedValue build a slab from y =
 * 0 up to the values and places it at that depth as a Value object with id "v.<row>.0".
 */
package com.alvator.chart2;

import com.alvator.chart2.renderer.DatasetHolder;
import com.alvator.limn.Angle3d;
import com.alvator.limn.ArrayOf3dPoints;
import com.alvator.limn.IndexingPolygon;
import com.alvator.limn.Object3d;
import com.alvator.limn.Point3d;
import com.alvator.limn.Polyhedron;
import com.alvator.limn.RenderedPolygon;
import com.alvator.limn.ShadedColor;
import com.alvator.limn.World;
import com.alvator.limn.chart.ChartWorld;
import com.alvator.limn.chart.IAxisValues;

import java.util.List;

import org.jfree.data.UnknownKeyException;
import org.jfree.data.category.CategoryDataset;

public class LimnAreaValues
{
    private LimnPlot m_Plot;
    private ChartWorld m_World;
    private DatasetHolder m_DatasetHolder;
    private CategoryDataset m_Dataset;
    private ShadedColor[] m_Paints;

    public LimnAreaValues(LimnPlot plot, ChartWorld world, DatasetHolder holder)
    {
        m_Plot = plot;
        m_World = world;
        m_DatasetHolder = holder;
        m_Dataset = (CategoryDataset) m_DatasetHolder.getDataset();
        int rowCount = m_Dataset.getRowCount();
        // One paint per row, indexed by row number in buildRow.
        m_Paints = m_Plot.getPaints(rowCount);

        for (int i = 0; i < rowCount; i++) {
            buildRow(i);
        }
    }

    private void buildRow(int row)
    {
        Comparable rowKey = m_Dataset.getRowKey(row);
        List columnKeys = m_Dataset.getColumnKeys();
        int column = 0;

        IAxisValues bottomLeft = m_World.getBottomLeftAxisValues();
        IAxisValues left = m_World.getLeftAxisValues();
        IAxisValues bottomRight = m_World.getBottomRightAxisValues();
        // Axis locations are scaled by 200 and truncated, so a location of 0.25 gives a depth of
        // 50 and a step size of 0.1 gives a series width of 20.
        int valueZ = (int) (bottomRight.getLocation(rowKey) * 200);
        int seriesWidth = (int) (bottomRight.getStepSize() * 200);
        // column is never advanced, so each row produces a single object with id "v.<row>.0".
        String idRoot = "v." + row + ".";
        // Both arrays start at zero, so a null value or an unknown key leaves that column's height
        // at 0 while its x position is still set.
        double[] valueY = new double[columnKeys.size()];
        double[] valueX = new double[columnKeys.size()];
        for (int i = 0; i < valueY.length; i++) {
            Comparable colKey = (Comparable) columnKeys.get(i);
            valueX[i] = (int) (bottomLeft.getLocation(colKey) * 200);
            // An UnknownKeyException from getValue is swallowed, and that column keeps height 0.
            try {
                Number dataElement = m_Dataset.getValue(rowKey, colKey);
                if (dataElement != null) {
                    valueY[i] = left.getLocation(dataElement) * 200;
                }
            } catch (UnknownKeyException e) {
            }
        }
        buildAreaValues(idRoot + column, valueY, valueX, valueZ, seriesWidth, m_Paints[row]);
    }

    public void buildAreaValues(String id, double[] y, double[] x, double z, double width,
            ShadedColor color)
    {
        // A series width of 20 gives an indent of 4, so the slab runs from z = +6 to z = -6 around
        // the row depth.
        double indent = width / 5;
        Polyhedron p = renderedValue(y, width, indent, x, color);
        // The shape's vertices are relative, and the row depth is applied through the object's
        // location; no reference to the object is kept here.
        new Value(m_World, new Point3d(0, 0, z), new Angle3d(), p).setId(id);
    }

    private static class Value extends Object3d
    {
        public Value(World world, Point3d location, Angle3d facing, Polyhedron shape)
        {
            super(world, location, facing);
            setPolyhedron(shape, new Point3d(1, 1, 1));
        }
    }

    // y is array of y values
    // width is total width of all values
    // total number of vertices is 4*y.length
    // must have same number of x as y values
    public static Polyhedron renderedValue(double[] y, double width, double indent, double[] x,
            ShadedColor color)
    {
        // Each column gets a ring of four vertices: i bottom-front, i+1 top-front, i+2 top-back
        // and i+3 bottom-back.
        int vertices = y.length * 4;
        double[] vertexX = new double[vertices];
        double[] vertexY = new double[vertices];
        double[] vertexZ = new double[vertices];
        double halfWidth = width / 2;
        double frontZ = halfWidth - indent;
        double backZ = -halfWidth + indent;
        for (int areaNum = 0; areaNum < y.length; areaNum++) {
            int i = areaNum * 4;
            vertexX[i] = x[areaNum];
            vertexX[i + 1] = x[areaNum];
            vertexX[i + 2] = x[areaNum];
            vertexX[i + 3] = x[areaNum];
            vertexY[i] = 0;
            vertexY[i + 1] = y[areaNum];
            vertexY[i + 2] = y[areaNum];
            vertexY[i + 3] = 0;
            vertexZ[i] = frontZ;
            vertexZ[i + 1] = frontZ;
            vertexZ[i + 2] = backZ;
            vertexZ[i + 3] = backZ;
        }
        ArrayOf3dPoints points = new ArrayOf3dPoints(vertexX, vertexY, vertexZ, vertices);
        // one front & one back for each series, 1 start & 1 end, left & right
        // between each series
        int faces = vertices - 2;
        IndexingPolygon[] polygons = new IndexingPolygon[faces];

        // each series
        for (int areaNum = 0; areaNum < y.length - 1; areaNum++) {
            int i = areaNum * 4;
            // 0, 1, 5, 4
            polygons[i] = new RenderedPolygon(i + "-0", new int[] { i, i + 1, i + 5, i + 4 },
                    color);
            // 1, 2, 6, 5
            polygons[i + 1] = new RenderedPolygon(i + "-1",
                    new int[] { i + 1, i + 2, i + 6, i + 5 }, color);
            // 2, 3, 7, 6
            polygons[i + 2] = new RenderedPolygon(i + "-2",
                    new int[] { i + 2, i + 3, i + 7, i + 6 }, color);
            // 3, 0, 4, 7
            polygons[i + 3] = new RenderedPolygon(i + "-3",
                    new int[] { i + 3, i + 0, i + 4, i + 7 }, color);
        }

        // start
        polygons[faces - 2] = new RenderedPolygon("start", new int[] { 0, 3, 2, 1 }, color);
        // end
        polygons[faces - 1] = new RenderedPolygon("end", new int[] { vertices - 1, vertices - 4,
                vertices - 3, vertices - 2 }, color);

        return new Polyhedron(points, polygons);
    }
}
