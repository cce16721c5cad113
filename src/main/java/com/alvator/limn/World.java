package com.alvator.limn;

import java.awt.Graphics2D;
import java.awt.geom.Path2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The objects of a 3-D scene and the angle it is seen from. Painting turns the scene by the view
 * angle, projects it flat onto the x-y plane (y up), and fills the faces that look towards the
 * viewer, farthest first, each in the shade that a light from the viewer gives it.
 */
public class World
{
    public World(Angle3d viewAngle)
    {
        m_ViewAngle = viewAngle;
    }

    /**
     * The objects in the order they were built.
     */
    public List<Object3d> getObjects()
    {
        return Collections.unmodifiableList(m_Objects);
    }

    void addObject(Object3d object)
    {
        m_Objects.add(object);
    }

    /**
     * Paints the scene in world units, with the world's origin at the graphics' origin.
     */
    public void paint(Graphics2D g)
    {
        List<Face> faces = new ArrayList<Face>();
        for (Object3d object : m_Objects)
        {
            Polyhedron shape = object.getPolyhedron();
            if (shape == null)
                continue;
            ArrayOf3dPoints points = shape.getPoints();
            Point3d[] seen = new Point3d[points.getCount()];
            for (int i = 0; i < seen.length; i++)
                seen[i] = m_ViewAngle.rotate(object.toWorld(points.getPoint(i)));
            for (IndexingPolygon polygon : shape.getPolygons())
            {
                if (polygon instanceof RenderedPolygon)
                    addFace(faces, (RenderedPolygon)polygon, seen);
            }
        }

        Collections.sort(faces, new Comparator<Face>()
        {
            public int compare(Face a, Face b)
            {
                return Double.compare(a.m_Depth, b.m_Depth);
            }
        });
        for (Face face : faces)
        {
            g.setColor(face.m_Polygon.getColor().getShade(face.m_Cosine));
            g.fill(face.m_Path);
        }
    }

    /**
     * Adds the face if it looks towards the viewer (+z). Its outward normal follows from the
     * clockwise order of its points (Newell's method, reversed).
     */
    private static void addFace(List<Face> faces, RenderedPolygon polygon, Point3d[] seen)
    {
        int[] indices = polygon.getIndices();
        double nx = 0, ny = 0, nz = 0, depth = 0;
        Path2D.Double path = new Path2D.Double();
        for (int i = 0; i < indices.length; i++)
        {
            Point3d p = seen[indices[i]];
            Point3d q = seen[indices[(i + 1) % indices.length]];
            nx -= (p.getY() - q.getY()) * (p.getZ() + q.getZ());
            ny -= (p.getZ() - q.getZ()) * (p.getX() + q.getX());
            nz -= (p.getX() - q.getX()) * (p.getY() + q.getY());
            depth += p.getZ();
            if (i == 0)
                path.moveTo(p.getX(), -p.getY());
            else
                path.lineTo(p.getX(), -p.getY());
        }
        double length = Math.sqrt(nx * nx + ny * ny + nz * nz);
        if (length == 0 || nz <= 0)
            return;
        path.closePath();
        faces.add(new Face(polygon, path, depth / indices.length, nz / length));
    }

    private static class Face
    {
        Face(RenderedPolygon polygon, Path2D path, double depth, double cosine)
        {
            m_Polygon = polygon;
            m_Path = path;
            m_Depth = depth;
            m_Cosine = cosine;
        }

        final RenderedPolygon m_Polygon;
        final Path2D m_Path;
        final double m_Depth;
        final double m_Cosine;
    }

    private final List<Object3d> m_Objects = new ArrayList<Object3d>();
    private final Angle3d m_ViewAngle;
}
