package com.alvator.opc.docprocessor;

import com.alvator.data2.DataRecord;
import com.alvator.data2.DataSchema;
import com.alvator.data2.DataTable;
import com.alvator.data2.GroupNode;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

import java.util.Iterator;
import java.util.Stack;

/**
 * The position of a render in a table: the current group, how many group levels deep it is, and
 * the current record. At depth 0 the group is the table's root group, covering all records; each
 * header enters the first child group of the current one. Records are stepped within the current
 * group, groups among the children of the enclosing group.
 */
public class TablePos {
    public TablePos(String name, DataTable table) {
        this.name = name;
        this.table = table;
        this.group = table.getGroups();
        m_Record = group.getStart();
    }

    public DataSchema getSchema() {
        return table.getSchema();
    }

    public DataRecord getRecord() {
        return table.getRecord(m_Record);
    }

    public boolean hasNextRecord() {
        return m_Record < group.getStop();
    }

    public void nextRecord() {
        m_Record++;
    }

    public boolean hasChildGroup() {
        return group.hasChildren();
    }

    /**
     * Enters the first child group of the current group, at its first record.
     */
    public void pushGroup() {
        m_Parents.push(group);
        m_Siblings.push(group.getChildIterator());
        depth++;
        nextGroup();
    }

    public boolean hasNextGroup() {
        return depth > 0 && m_Siblings.peek().hasNext();
    }

    /**
     * Moves to the next group of the enclosing group, at its first record.
     */
    public void nextGroup() {
        group = m_Siblings.peek().next();
        m_Record = group.getStart();
    }

    /**
     * Returns to the enclosing group. The current record stays, so the enclosing group goes on
     * after the records of the group left.
     */
    public void popGroup() {
        group = m_Parents.pop();
        m_Siblings.pop();
        depth--;
    }

    /**
     * The scope scripts run in while the table renders: the columns of the current record are
     * variables in it.
     */
    public Scriptable getScope() {
        return m_Scope;
    }

    public String toString() {
        return name + " depth=" + depth + " record=" + m_Record + " " + group;
    }

    private class RecordScope extends ScriptableObject {
        public String getClassName() {
            return "Record";
        }

        public Object get(String column, Scriptable start) {
            int ix = table.getColumnIndex(column);
            if (ix >= 0) {
                return Context.javaToJS(getRecord().getData(ix), this);
            }
            return super.get(column, start);
        }

        public boolean has(String column, Scriptable start) {
            return table.getColumnIndex(column) >= 0 || super.has(column, start);
        }
    }

    public final String name;
    public final DataTable table;
    public GroupNode group;
    public int depth = 0;

    private int m_Record;
    private final Stack<GroupNode> m_Parents = new Stack<GroupNode>();
    private final Stack<Iterator<GroupNode>> m_Siblings = new Stack<Iterator<GroupNode>>();
    private final Scriptable m_Scope = new RecordScope();
}
