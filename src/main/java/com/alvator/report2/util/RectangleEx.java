/*
 * Axis-aligned integer rectangle stored as four edges rather than origin plus size, so width and
 * height are derived as right-left and bottom-top. grow, move, moveTo, normalize, limitTo,
 * constrainTo and the corner setters change the object in place and return this for chaining,
 * while union, clone and the corner getters return new objects. Containment includes all four
 * edges, but isEmpty and intersects treat zero width or height as empty.
 */
package com.alvator.report2.util;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.Serializable;

public class RectangleEx implements Cloneable, Serializable {

    public String toString() {
        StringBuffer b = new StringBuffer();
        b.append("RectangleEx(");
        b.append(left);
        b.append(",");
        b.append(top);
        b.append(",,");
        b.append(right);
        b.append(",");
        b.append(bottom);
        b.append(")");
        return b.toString();
    }

    public RectangleEx(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    /**
     * The size is turned into far edges: location (10,20) with size 30x40 gives (10,20,40,60).
     */
    public RectangleEx(Point location, Dimension size) {
        this.left = location.x;
        this.top = location.y;
        this.right = location.x + size.width;
        this.bottom = location.y + size.height;
    }

    public RectangleEx(PointEx topLeft, PointEx bottomRight) {
        this.left = topLeft.x;
        this.top = topLeft.y;
        this.right = bottomRight.x;
        this.bottom = bottomRight.y;
    }

    /**
     * Zero-size rectangle at a point, which isEmpty reports as empty.
     */
    public RectangleEx(int left, int top) {
        this.left = left;
        this.top = top;
        this.right = left;
        this.bottom = top;
    }

    public RectangleEx(PointEx pt) {
        this.left = pt.x;
        this.top = pt.y;
        this.right = pt.x;
        this.bottom = pt.y;
    }

    public RectangleEx(Rectangle rect) {
        this.left = rect.x;
        this.top = rect.y;
        this.right = rect.x + rect.width;
        this.bottom = rect.y + rect.height;
    }

    public PointEx leftTop()      { return new PointEx(left,  top);    }
    public PointEx rightTop()     { return new PointEx(right, top);    }
    public PointEx leftBottom()   { return new PointEx(left,  bottom); }
    public PointEx rightBottom()  { return new PointEx(right, bottom); }

    /**
     * Integer division truncates, so (0,0,5,3) has its center at (2,1).
     */
    public PointEx center() { 
        return new PointEx(left + (right - left) / 2, top + (bottom - top) / 2);
    }

    public void leftTop(PointEx pt)     { left  = pt.x;  top    = pt.y; }
    public void rightTop(PointEx pt)    { right = pt.x;  top    = pt.y; }
    public void leftBottom(PointEx pt)  { left  = pt.x;  bottom = pt.y; }
    public void rightBottom(PointEx pt) { right = pt.x;  bottom = pt.y; }

    /**
     * A negative amount shrinks the rectangle on every side.
     */
    public RectangleEx grow(int amount) {
        left -= amount;
        top -= amount;
        right += amount;
        bottom += amount;
        return this;
    }

    public RectangleEx grow(int dx, int dy) {
        left -= dx;
        top -= dy;
        right += dx;
        bottom += dy;
        return this;
    }

    public RectangleEx move(int dx, int dy) {
        left += dx;
        top += dy;
        right += dx;
        bottom += dy;
        return this;
    }

    /**
     * right and bottom are computed before left and top are overwritten, which keeps the size:
     * (10,10,30,20) moved to (0,5) becomes (0,5,20,15).
     */
    public RectangleEx moveTo(PointEx ptLeftTop) {
        right = ptLeftTop.x + right - left;
        bottom = ptLeftTop.y + bottom - top;
        left = ptLeftTop.x;
        top = ptLeftTop.y;
        return this;
    }

    public int width() {
        return (right - left);
    }

    public int height() {
        return (bottom - top);
    }

    /**
     * Swaps inverted edges so that right >= left and bottom >= top afterwards.
     */
    public RectangleEx normalize() {
        int t;
        if (this.right < left) {
            t = this.right;
            this.right = left;
            left = t;
        }
        if (this.bottom < top) {
            t = this.bottom;
            this.bottom = top;
            top = t;
        }
        return this;
    }

    public boolean isEmpty() {
        if (left >= right) {
            return true;
        }
        if (top >= bottom) {
            return true;
        }
        return false;
    }

    /**
     * Edges are inclusive, so a point lying exactly on the right or bottom edge counts as inside.
     */
    public boolean contains(Point point) {
        return (point.x >= left && point.x <= right 
                && point.y >= top && point.y <= bottom);
    }

    public boolean contains(PointEx point) {
        return (point.x >= left && point.x <= right 
                && point.y >= top && point.y <= bottom);
    }

    public boolean contains(RectangleEx rect) {
        return (rect.left >= left && rect.right <= right 
                && rect.top >= top && rect.bottom <= bottom);
    }

    /**
     * Either rectangle being empty gives false, and rectangles that only touch do not intersect:
     * for (0,0,10,10) and (10,0,20,10), bx < tx + tw is 10 < 10, so the result is false.
     */
    public boolean intersects(RectangleEx b) {
        int tw = this.width();
        int th = this.height();
        int bw = b.width();
        int bh = b.height();
        if (tw <= 0 || th <= 0 || bw <= 0 || bh <= 0) {
            return false;
        }
        int tx = this.left;
        int ty = this.top;
        int bx = b.left;
        int by = b.top;
        return ((bx + bw) > tx && (by + bh) > ty
                && (bx < tx + tw) && (by < ty + th));
    }

    public boolean equals(Object obj) {
        if (obj instanceof RectangleEx) {
            RectangleEx that = (RectangleEx) obj;
            return (this.left == that.left 
                    && this.right == that.right
                    && this.top == that.top 
                    && this.bottom == that.bottom);
        } else {
            return false;
        }
    }

    public int hashCode() {
        return ((31 * left + top) * 31 + right) * 31 + bottom;
    }

    public Object clone() {
        return new RectangleEx(left, top, right, bottom);
    }

    // Modifying operations

    public RectangleEx limitTo(RectangleEx b) {  // clip to inside box
        if (this.left < b.left) {
            this.left = b.left;
        }
        if (this.top < b.top) {
            this.top = b.top;
        }
        if (this.right > b.right) {
            this.right = b.right;
        }
        if (this.bottom > b.bottom) {
            this.bottom = b.bottom;
        }
        return this;
    }

    /**
     * Shifts the rectangle inside b without changing its size: (-5,0,5,10) within (0,0,100,100)
     * becomes (0,0,10,10). On each axis the near edge is checked first, so a rectangle wider than
     * b ends up aligned to b's left or top edge.
     */
    public RectangleEx constrainTo(RectangleEx b) {
        int width = this.width();
        int height = this.height();

        if (this.left < b.left) {
            this.left = b.left;
            this.right = this.left + width;
        } else if (this.right > b.right) {
            this.right = b.right;
            this.left = this.right - width;
        }
        if (this.top < b.top) {
            this.top = b.top;
            this.bottom = this.top + height;
        } else if (this.bottom > b.bottom) {
            this.bottom = b.bottom;
            this.top = this.bottom - height;
        }
        return this;
    }

    /**
     * Returns a new bounding box of both rectangles and leaves both unchanged; empty rectangles
     * still add their edges.
     */
    public RectangleEx union(RectangleEx b) {
        int minX = this.left < b.left  ?   this.left :   b.left;
        int minY = this.top < b.top ?    this.top  :    b.top;
        int maxX = this.right > b.right ?  this.right   :  b.right;
        int maxY = this.bottom > b.bottom ? this.bottom :  b.bottom;
        return new RectangleEx(minX, minY, maxX, maxY);
    }

    /**
     * Returns a new box stretched just enough to include the point on its edge.
     */
    public RectangleEx union(Point point) {
        int minX = this.left < point.x ? this.left : point.x;
        int minY = this.top < point.y  ? this.top  : point.y;
        int maxX = this.right > point.x   ? this.right   : point.x;
        int maxY = this.bottom > point.y ? this.bottom  : point.y;
        return new RectangleEx(minX, minY, maxX, maxY);
    }

    public int left;
    public int top;
    public int right;
    public int bottom;
    static final long SerialVersionUID = 1L;
}
