package com.alvator.opc.docprocessor;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A node of the configuration tree that {@link Config} builds from "/Elx/..." paragraphs. Each
 * "/"-separated segment of a paragraph is one node, so the value at the end of a path is held by
 * the node (or nodes) below the last named segment.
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
     * Gets the child of a name, making it when there is none yet.
     */
    public Node buildChild(String name) {
        Node child = m_Children.get(name);
        if (child == null) {
            child = new Node(this, name);
            m_Children.put(name, child);
        }
        return child;
    }

    /**
     * @return the child of a name, or null
     */
    public Node getChild(String name) {
        return m_Children.get(name);
    }

    public boolean hasChildren() {
        return !m_Children.isEmpty();
    }

    /**
     * @return the children in the order they were first defined
     */
    public List<Node> children() {
        return new ArrayList<Node>(m_Children.values());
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
        return m_Children.values().iterator().next().getFullText();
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
        for (Node child : m_Children.values()) {
            child.appendLeaves(sb);
        }
    }

    private String getPath() {
        return m_Parent == null ? m_Name : m_Parent.getPath() + "/" + m_Name;
    }

    private final Node m_Parent;
    private final String m_Name;
    private final Map<String, Node> m_Children = new LinkedHashMap<String, Node>();
}
