/*
 * Checks RectangleEx and PointEx as values: construction, moving, centring, clipping, normalising,
 * intersection, containment, union, and equal values acting as equal set keys.
 */
package com.alvator.report2.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Dimension;
import java.awt.Point;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.jupiter.api.Test;

public class RectangleExTest {

    @Test
    public void edgesMoveAndClip() {
        RectangleEx r = new RectangleEx(new Point(10, 20), new Dimension(30, 40));
        // A point (10,20) with size 30x40 gives corners (10,20) and (40,60), so the four-int
        // constructor takes two corners, not a size.
        assertEquals(new RectangleEx(10, 20, 40, 60), r);
        assertEquals(new RectangleEx(0, 5, 30, 45), r.moveTo(new PointEx(0, 5)));
        // The centre is (15,25) only because moveTo changed r itself to (0,5)-(30,45): (0+30)/2
        // and (5+45)/2.
        assertEquals(new PointEx(15, 25), r.center());
        // constrainTo moves the rectangle right by 5 so its left edge meets the bound, keeping its
        // width of 30 even though the bound is only 20 wide.
        assertEquals(new RectangleEx(0, 0, 30, 20), new RectangleEx(-5, 0, 25, 20).constrainTo(new RectangleEx(0, 0, 20, 20)));
        // limitTo clips to the overlap of the two rectangles, here (5,5)-(10,10).
        assertEquals(new RectangleEx(5, 5, 10, 10), new RectangleEx(0, 0, 10, 10).limitTo(new RectangleEx(5, 5, 20, 20)));
        // normalize swaps reversed corners so the first corner is the smaller one.
        assertEquals(new RectangleEx(10, 10, 15, 15), new RectangleEx(15, 15, 10, 10).normalize());
        assertEquals("RectangleEx(1,2,,3,4)", new RectangleEx(1, 2, 3, 4).toString());
    }

    @Test
    public void intersectionContainmentAndUnion() {
        RectangleEx a = new RectangleEx(0, 0, 10, 10);
        // Rectangles that only share the edge x=10 do not intersect, while one unit of overlap
        // below does.
        assertFalse(a.intersects(new RectangleEx(10, 0, 20, 10)));
        assertTrue(a.intersects(new RectangleEx(9, 9, 20, 20)));
        // The two-int form is an empty rectangle, and an empty rectangle intersects nothing.
        assertFalse(a.intersects(new RectangleEx(5, 5)));
        assertTrue(new RectangleEx(5, 5).isEmpty());
        // contains includes the far corner (10,10) but not (11,10).
        assertTrue(a.contains(new PointEx(10, 10)));
        assertFalse(a.contains(new Point(11, 10)));
        // Union with the empty rectangle at (0,0) still takes in that point, growing the result to
        // (0,0)-(30,30).
        assertEquals(new RectangleEx(0, 0, 30, 30), new RectangleEx(20, 20, 30, 30).union(new RectangleEx(0, 0)));
        assertEquals(new PointEx(3, 4), new PointEx(1, 1).plus(new PointEx(2, 3)));
    }

    @Test
    public void equalValuesAreEqualKeys() {
        assertTrue(new HashSet<Object>(Arrays.asList(new PointEx(1, 2))).contains(new PointEx(1, 2)));
        assertTrue(new HashSet<Object>(Arrays.asList(new RectangleEx(1, 2, 3, 4))).contains(new RectangleEx(1, 2, 3, 4)));
    }
}
