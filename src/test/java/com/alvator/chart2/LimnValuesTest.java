package com.alvator.chart2;

import com.alvator.chart2.renderer.DatasetHolder;
import com.alvator.limn.Angle3d;
import com.alvator.limn.Object3d;
import com.alvator.limn.Point3d;
import com.alvator.limn.Polyhedron;
import com.alvator.limn.ShadedColor;
import com.alvator.limn.World;
import com.alvator.limn.chart.ChartWorld;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.List;

import org.jfree.data.category.DefaultCategoryDataset;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/**
 * 3-D shapes from a 2x3 category dataset (rows A, B; columns x, y, z; values 1..6, so a value v is
 * v/6 of the axis, 200 units high), and their projection.
 */
public class LimnValuesTest
{
    private static final double[][] VALUES = { { 1, 2, 3 }, { 4, 5, 6 } };

    private static DefaultCategoryDataset dataset()
    {
        DefaultCategoryDataset d = new DefaultCategoryDataset();
        for (int r = 0; r < 2; r++)
            for (int c = 0; c < 3; c++)
                d.addValue(VALUES[r][c], "AB".substring(r, r + 1), "xyz".substring(c, c + 1));
        return d;
    }

    private static double height(double value)
    {
        return value / 6 * 200;
    }

    @Test
    public void columnsOnePerCell()
    {
        ChartWorld world = new ChartWorld(dataset());
        new LimnColumnValues(new LimnPlot(), world, new DatasetHolder(dataset()));
        List<Object3d> boxes = world.getObjects();
        assertEquals(6, boxes.size());
        for (int k = 0; k < 6; k++)
        {
            Object3d box = boxes.get(k);
            Polyhedron p = box.getPolyhedron();
            assertEquals(6, p.getPolygons().length);
            // vertex 1 is the top front left corner: row A sits at z 50, row B at 150, and the
            // front is 30 in front of that
            Point3d top = box.toWorld(p.getPoints().getPoint(1));
            assertEquals(height(VALUES[k / 3][k % 3]), top.getY(), 1e-9);
            assertEquals(k < 3 ? 80 : 180, top.getZ(), 1e-9);
        }
    }

    @Test
    public void areasAndLinesOnePerRow()
    {
        ChartWorld areas = new ChartWorld(dataset());
        new LimnAreaValues(new LimnPlot(), areas, new DatasetHolder(dataset()));
        ChartWorld lines = new ChartWorld(dataset());
        new LimnLineValues(new LimnPlot(), lines, new DatasetHolder(dataset()));
        assertEquals(2, areas.getObjects().size());
        assertEquals(2, lines.getObjects().size());
        for (int r = 0; r < 2; r++)
        {
            Polyhedron area = areas.getObjects().get(r).getPolyhedron();
            Polyhedron line = lines.getObjects().get(r).getPolyhedron();
            assertEquals(10, area.getPolygons().length);
            for (int c = 0; c < 3; c++)
            {
                assertEquals(height(VALUES[r][c]), area.getPoints().getPoint(c * 4 + 1).getY(), 1e-9);
                assertEquals(height(VALUES[r][c]) + 2.5, line.getPoints().getPoint(c * 4 + 1).getY(), 1e-9);
            }
        }
    }

    @Test
    public void paintsFacesTowardsViewerInShades()
    {
        // A box 100 wide and 100 high, tilted 30 degrees: the top shows above the front, darker.
        World world = new World(new Angle3d(30, 0, 0));
        ShadedColor red = new ShadedColor(new Color(200, 0, 0));
        Polyhedron box = LimnColumnValues.buildValue(100, 100, 0, 50, 100, 0, red);
        new Object3d(world, new Point3d(0, 0, 0), new Angle3d()).setPolyhedron(box, new Point3d(1, 1, 1));

        BufferedImage image = new BufferedImage(100, 200, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.translate(0, 150);
        world.paint(g);
        g.dispose();

        // front: cosine 0.866 gives 0.933 of the colour; top: cosine 0.5 gives 0.75
        assertEquals(new Color(187, 0, 0).getRGB(), image.getRGB(50, 120));
        assertEquals(new Color(150, 0, 0).getRGB(), image.getRGB(50, 50));
        assertEquals(0, image.getRGB(50, 5));
    }
}
