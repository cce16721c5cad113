/*
 * Maps coordinates to grid indices. addRange snaps each boundary down to a multiple of m_Snap,
 * scales it and adds it to a sorted set that always holds 0. The first get, getIndex or getSpan
 * copies the set into an array once, so every addRange call must come first. Later additions still
 * change getSize but not the lookups.
 */
package com.alvator.report2.physical.xls;

import java.util.Arrays;
import java.util.TreeSet;

public class Position implements IRange
{
    private int m_MaxRange;
    private TreeSet<Integer> m_IntSet;
    private int[] m_IntArray;
    private int m_Snap;
    
    public Position(final int snap) {
        m_Snap = snap;
        m_IntSet = new TreeSet<Integer>();
        m_IntSet.add(new Integer(0));
    }
    
    @Override
    public void setMaxRange(final int max) {
        m_MaxRange = max;
    }
    
    @Override
    public void addRange(final int start, final int end) {
        // Snapping drops the remainder: with snap 100, 250 becomes 200 and 300 stays 300.
        final int ss = start - start % m_Snap;
        final int se = end - end % m_Snap;
        m_IntSet.add(new Integer(CoordinateScaling.scale(ss)));
        m_IntSet.add(new Integer(CoordinateScaling.scale(se)));
    }
    
    public int get(final int i) {
        if (m_IntArray == null) {
            this.initArray();
        }
        // Indices past the last boundary return the value given to setMaxRange.
        if (i >= m_IntArray.length) {
            return m_MaxRange;
        }
        return m_IntArray[i];
    }
    
    public int getSize() {
        return m_IntSet.size();
    }
    
    public int getIndex(final int r) {
        if (m_IntArray == null) {
            this.initArray();
        }
        final int rs = r - r % m_Snap;
        // A value never added gives binarySearch's negative insertion-point result.
        return Arrays.binarySearch(m_IntArray, CoordinateScaling.scale(rs));
    }
    
    @Override
    public int getSpan(final int start, final int end) {
        if (m_IntArray == null) {
            this.initArray();
        }
        final int ss = start - start % m_Snap;
        final int se = end - end % m_Snap;
        final int is = Arrays.binarySearch(m_IntArray, CoordinateScaling.scale(ss));
        final int ie = Arrays.binarySearch(m_IntArray, CoordinateScaling.scale(se));
        // Counts grid steps between the two boundaries: indices 1 and 3 give 2.
        return ie - is;
    }
    
    public void show() {
        for (final Integer i : m_IntSet) {
            System.out.println(i.toString());
        }
    }
    
    private void initArray() {
        m_IntArray = new int[m_IntSet.size()];
        final Object[] array = m_IntSet.toArray();
        for (int i = 0; i < m_IntSet.size(); ++i) {
            m_IntArray[i] = (Integer)array[i];
        }
    }
}
