package com.alvator.opc.docprocessor;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of the configuration tree that {@link Config} builds from "/Elx/..." paragraphs. Each
 * "/"-separated segment of a paragraph is one node, so the value at the end of a path is held by
 * the node (or nodes) below the last named segment. Each paragraph stays its own chain of nodes:
 * "/Elx/ScriptFile/s/a.js" and "/Elx/ScriptFile/s/b.js" give the ScriptFile node two children.
 */
public class Node {
    public Node(Node parent, String name) {
        m_Parent = parent;
        m_Name = name;
    }

    public String getName() {
        return m_Name;
    }

    /**
     * Adds a child of a name, also when one of that name is there already.
     */
    public Node buildChild(String name) {
        Node child = new Node(this, name);
        m_Children.add(child);
        return child;
    }

    /**
     * @return a node holding the children of every child of a name, or null when there is none
     */
    public Node getChild(String name) {
        Node merged = null;
        for (Node child : m_Children) {
            if (child.m_Name.equals(name)) {
                if (merged == null) {
                    merged = new Node(this, name);
                }
                merged.m_Children.addAll(child.m_Children);
            }
        }
        return merged;
    }

    public boolean hasChildren() {
        return !m_Children.isEmpty();
    }

    /**
     * @return the children in the order they were defined
     */
    public List<Node> children() {
        return new ArrayList<Node>(m_Children);
    }

    /**
     * The value below this node: the path of segments under it, following the first child at each
     * level and joined with "/". For "/Elx/DataSource/Sales/Name/data/sales.csv" the Name node
     * gives "data/sales.csv". A node without children gives "".
     */
    public String getChildText() {
        if (m_Children.isEmpty()) {
            return "";
        }
        return m_Children.get(0).getFullText();
    }

    /**
     * This node's name followed by its child text, e.g. "scripts/init.js" for the "scripts" node
     * of "/Elx/ScriptFile/scripts/init.js".
     */
    public String getFullText() {
        String childText = getChildText();
        return childText.length() == 0 ? m_Name : m_Name + "/" + childText;
    }

    /**
     * The full path of each defined leaf under this node, one a line.
     */
    public String toString() {
        StringBuilder sb = new StringBuilder();
        appendLeaves(sb);
        return sb.toString();
    }

    private void appendLeaves(StringBuilder sb) {
        if (m_Children.isEmpty()) {
            sb.append(getPath()).append('\n');
        }
        for (Node child : m_Children) {
            child.appendLeaves(sb);
        }
    }

    private String getPath() {
        return m_Parent == null ? m_Name : m_Parent.getPath() + "/" + m_Name;
    }

    private final Node m_Parent;
    private final String m_Name;
    private final List<Node> m_Children = new ArrayList<Node>();
}
