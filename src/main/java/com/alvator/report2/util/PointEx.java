/*
 * Mutable integer point whose plus and minus build new points and leave both operands unchanged.
 */
package com.alvator.report2.util;

import java.awt.Point;
import java.io.Serializable;

/**
 * Mutable integer point. equals and hashCode use x and y only.
 */
public class PointEx implements Cloneable, Serializable {

    public PointEx() {
        this.x = 0;
        this.y = 0;
    }

    public PointEx(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public PointEx(Point point) {
        this.x = point.x;
        this.y = point.y;
    }

    public Object clone() {
        return new PointEx(x, y);
    }

    public PointEx plus(PointEx pt) {
        return new PointEx(this.x + pt.x, this.y + pt.y);
    }

    public PointEx minus(PointEx pt) {
        return new PointEx(this.x - pt.x, this.y - pt.y);
    }

    public boolean equals(Object obj) {
        if (obj instanceof PointEx) {
            PointEx that = (PointEx) obj;
            return (this.x == that.x && this.y == that.y);
        } else {
            return false;
        }
    }

    public int hashCode() {
        // This agrees with equals; for example, (2,3) hashes to 31*2+3 = 65.
        return 31 * x + y;
    }

    public int x;
    public int y;
}
