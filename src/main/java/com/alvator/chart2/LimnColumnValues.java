/*
 * Builds one 3D box for each row/column cell of a category dataset inside a chart world. The
 * constructor fetches one paint per row and runs buildRow for each row. buildRow maps the column
 * key to an x centre, the column step to a box width, the value to a height and the row key to a
 * depth, all scaled by 200. buildColumnValues insets the box by a fifth of each width and has
 * buildValue make an eight-vertex, six-face box, placed at the row depth as a Value object.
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

import java.util.Iterator;

import org.jfree.data.UnknownKeyException;
import org.jfree.data.category.CategoryDataset;

public class LimnColumnValues
{
    private LimnPlot m_Plot;
    private ChartWorld m_World;
    private DatasetHolder m_DatasetHolder;
    private CategoryDataset m_Dataset;
    private ShadedColor[] m_Paints;

    public LimnColumnValues(LimnPlot plot, ChartWorld world, DatasetHolder holder)
    {
        m_Plot = plot;
        m_World = world;
        m_DatasetHolder = holder;
        m_Dataset = (CategoryDataset) m_DatasetHolder.getDataset();
        int rowCount = m_Dataset.getRowCount();
        m_Paints = m_Plot.getPaints(rowCount);

        for (int i = 0; i < rowCount; i++) {
            buildRow(i);
        }
    }

    private void buildRow(int row)
    {
        Comparable rowKey = m_Dataset.getRowKey(row);
        Iterator it = m_Dataset.getColumnKeys().iterator();
        // Each box of a row gets its own id "v.<row>.<column>".
        int column = 0;

        IAxisValues bottomLeft = m_World.getBottomLeftAxisValues();
        IAxisValues left = m_World.getLeftAxisValues();
        IAxisValues bottomRight = m_World.getBottomRightAxisValues();
        // The row key's axis location times 200, truncated; for example, 0.25 gives a depth of 50.
        int rowZ = (int) (bottomRight.getLocation(rowKey) * 200);
        int seriesWidth = (int) (bottomRight.getStepSize() * 200);
        // The box width along x comes from the category axis step, and the depth width from the
        // series axis step.
        int columnWidth = (int) (bottomLeft.getStepSize() * 200);
        String idRoot = "v." + row + ".";
        while (it.hasNext()) {
            Comparable colKey = (Comparable) it.next();
            int columnX = (int) (bottomLeft.getLocation(colKey) * 200);
            try {
                Number dataElement = m_Dataset.getValue(rowKey, colKey);
                // A null value gives a box of height 0.
                double y = dataElement == null ? 0 : (left.getLocation(dataElement) * 200);
                // column advances only when a box is built; if getValue throws, the call is never
                // evaluated, so that cell gets no box and uses up no number.
                buildColumnValues(idRoot + column++, y, columnX, columnWidth, rowZ, seriesWidth,
                        m_Paints[row]);
            } catch (UnknownKeyException e) {
            }
        }
    }

    public void buildColumnValues(String id, double height, int x, int width, int z,
            int totalWidth, ShadedColor color)
    {
        // Both insets are integer fifths: a total width of 20 gives an edge of 4, and a column
        // width of 50 gives an edge of 10.
        Polyhedron p = buildValue(height, totalWidth, totalWidth / 5, x, width, width / 5, color);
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

    // y is the y value (height) of the value
    // totalWidth is total width of all values at x
    // width is this value's width
    public static Polyhedron buildValue(double y, int totalWidth, int totalEdge, int columnX,
            int width, int columnEdge, ShadedColor color)
    {
        int vertices = 8;
        // Divides by 2.0 so that an odd total width keeps its half unit in the z extent.
        double halfWidth = totalWidth / 2.0;
        double[] vertexX = new double[vertices];
        double[] vertexY = new double[vertices];
        double[] vertexZ = new double[vertices];
        // With columnX 100, width 50 and edge 10, leftX is 100-25+10 = 85 and rightX is 115, so
        // the box is 30 wide.
        int leftX = columnX - width / 2 + columnEdge;
        vertexX[0] = leftX;
        vertexX[3] = leftX;
        vertexX[2] = leftX;
        vertexX[1] = leftX;
        // Vertices 0..3 form the left ring and 4..7 the right ring, each ordered bottom-front,
        // top-front, top-back, bottom-back.
        int rightX = columnX + width / 2 - columnEdge;
        vertexX[7] = rightX;
        vertexX[4] = rightX;
        vertexX[5] = rightX;
        vertexX[6] = rightX;
        vertexY[0] = 0;
        vertexY[1] = y;
        vertexY[2] = y;
        vertexY[3] = 0;
        vertexY[4] = 0;
        vertexY[5] = y;
        vertexY[6] = y;
        vertexY[7] = 0;

        // With a total width of 20 and an edge of 4, the front face lies at z = 6 and the back
        // face at z = -6.
        double frontZ = halfWidth - totalEdge;
        double backZ = -halfWidth + totalEdge;
        vertexZ[0] = frontZ;
        vertexZ[1] = frontZ;
        vertexZ[2] = backZ;
        vertexZ[3] = backZ;
        vertexZ[4] = frontZ;
        vertexZ[5] = frontZ;
        vertexZ[6] = backZ;
        vertexZ[7] = backZ;
        // left and right
        // front and back
        // end caps
        IndexingPolygon[] polygons = new IndexingPolygon[6];
        // Faces 0..3 are the front, top, back and bottom faces joining the two rings; faces 4 and
        // 5 are the left and right caps.
        polygons[0] = new RenderedPolygon(new int[] { 0, 1, 5, 4 }, color);
        polygons[1] = new RenderedPolygon(new int[] { 1, 2, 6, 5 }, color);
        polygons[2] = new RenderedPolygon(new int[] { 2, 3, 7, 6 }, color);
        polygons[3] = new RenderedPolygon(new int[] { 3, 0, 4, 7 }, color);
        polygons[4] = new RenderedPolygon(new int[] { 2, 1, 0, 3 }, color);
        polygons[5] = new RenderedPolygon(new int[] { 4, 5, 6, 7 }, color);

        ArrayOf3dPoints points = new ArrayOf3dPoints(vertexX, vertexY, vertexZ, vertices);

        return new Polyhedron(points, polygons);
    }
}
