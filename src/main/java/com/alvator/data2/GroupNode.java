package com.alvator.data2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A group of consecutive records of a table, from start to stop inclusive, with the groups it
 * is divided into. A table's root group covers all its records (0 to count-1).
 */
public class GroupNode {
    public GroupNode(int start, int stop) {
        m_Start = start;
        m_Stop = stop;
    }

    public int getStart() {
        return m_Start;
    }

    public int getStop() {
        return m_Stop;
    }

    public void setStop(int stop) {
        m_Stop = stop;
    }

    public boolean hasChildren() {
        return !m_Children.isEmpty();
    }

    /**
     * @return the child groups, in record order
     */
    public Iterator<GroupNode> getChildIterator() {
        return m_Children.iterator();
    }

    /**
     * Adds a child group after the existing ones.
     */
    public void addChild(GroupNode child) {
        m_Children.add(child);
    }

    public String toString() {
        return "Group " + m_Start + "-" + m_Stop + (m_Children.isEmpty() ? "" : " " + m_Children);
    }

    private int m_Start;
    private int m_Stop;
    private final List<GroupNode> m_Children = new ArrayList<GroupNode>();
}
