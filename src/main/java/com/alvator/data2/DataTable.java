package com.alvator.data2;

import com.alvator.data2.function.Function;
import com.alvator.data2.function.FunctionFactory;
import com.alvator.data2.function.RangedFunction;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.Stack;

/**
 * The records of a data source held in memory, with their groups. A table is built by listening
 * to a push and pushes its records, with its groups, like any data source.
 */
public class DataTable extends AbstractDataSource implements DataListener {
    /**
     * The type of every table.
     */
    public static final String TYPE = "Table";

    /**
     * Builds a table from the records a source pushes. The table takes the source's name.
     *
     * @param context the push context
     * @param source the source
     * @return the table
     * @throws DataException when the source can't push
     */
    public static DataTable build(PushContext context, IDataSource source) throws DataException {
        DataTable table = new DataTable(source.getName());
        source.pushTo(context, table);
        return table;
    }

    public DataTable(String name) {
        m_Name = name;
    }

    // IDataSource
    //
    public String getName() {
        return m_Name;
    }

    public void setName(String name) {
        m_Name = name;
    }

    public String getDescription() {
        return m_Description;
    }

    public void setDescription(String description) {
        m_Description = description;
    }

    public String getType() {
        return TYPE;
    }

    public DataSchema getSchema() {
        return m_Schema;
    }

    /**
     * Pushes the records with this table's groups.
     */
    public void pushTo(PushContext context, DataListener listener) throws DataException {
        listener.startData(m_Schema);
        pushGroup(m_Groups, listener);
        listener.endData();
    }

    private void pushGroup(GroupNode group, DataListener listener) throws DataException {
        int index = group.getStart();
        Iterator<GroupNode> children = group.getChildIterator();
        while (children.hasNext()) {
            GroupNode child = children.next();
            while (index < child.getStart())
                listener.processRecord(m_Records.get(index++));
            listener.startGroup();
            pushGroup(child, listener);
            listener.endGroup();
            index = child.getStop() + 1;
        }
        while (index <= group.getStop())
            listener.processRecord(m_Records.get(index++));
    }

    // DataListener: building
    //
    public void startData(DataSchema schema) {
        m_Schema = schema;
        m_Records.clear();
        m_Building = new GroupNode(0, -1);
        m_Open.clear();
        m_Open.push(m_Building);
    }

    public void processRecord(DataRecord record) {
        m_Records.add(record);
    }

    public void startGroup() {
        GroupNode group = new GroupNode(m_Records.size(), -1);
        m_Open.peek().addChild(group);
        m_Open.push(group);
    }

    public void endGroup() {
        m_Open.pop().setStop(m_Records.size() - 1);
    }

    public void endData() {
        m_Building.setStop(m_Records.size() - 1);
        m_Groups = m_Building;
        m_Building = null;
        m_Open.clear();
    }

    // Records
    //
    public int getRecordCount() {
        return m_Records.size();
    }

    public DataRecord getRecord(int index) {
        return m_Records.get(index);
    }

    /**
     * Replaces the records, e.g. with the same records sorted.
     */
    public void setRecords(List<DataRecord> records) {
        m_Records.clear();
        m_Records.addAll(records);
    }

    public int getColumnIndex(String column) {
        return m_Schema.getColumnIndex(column);
    }

    /**
     * @return the root group, covering all records
     */
    public GroupNode getGroups() {
        return m_Groups;
    }

    public void setGroups(GroupNode groups) {
        m_Groups = groups;
    }

    /**
     * Gets the distinct values of a column in the order they first occur.
     *
     * @param column the column name
     * @return the values
     */
    public Object[] getUniqueValues(String column) {
        int index = columnIndex(column);
        Set<Object> values = new LinkedHashSet<Object>();
        for (DataRecord record : m_Records)
            values.add(record.getData(index));
        return values.toArray();
    }

    /**
     * Finds the first record from a start index whose column holds a value. Numbers match by
     * numeric value (3 matches 3.0), anything else by equals.
     *
     * @param start the index to search from
     * @param column the column number
     * @param value the value to find
     * @return the record index, or -1 when no record matches
     */
    public int seek(int start, int column, Object value) {
        for (int i = Math.max(start, 0); i < m_Records.size(); i++) {
            if (matches(m_Records.get(i).getData(column), value))
                return i;
        }
        return -1;
    }

    /**
     * Reads a column of the first record whose join column holds a value.
     *
     * @param joinColumn the column to match in
     * @param value the value to match
     * @param otherColumn the column to read
     * @return the value read, or <code>null</code> when no record matches
     * @throws DataException when a column is not in the table
     */
    public Object lookup(String joinColumn, Object value, String otherColumn) throws DataException {
        int join = m_Schema.getColumnIndex(joinColumn);
        int other = m_Schema.getColumnIndex(otherColumn);
        if (join < 0 || other < 0)
            throw new DataException("No column " + (join < 0 ? joinColumn : otherColumn) + " in " + m_Name);

        int index = seek(0, join, value);
        return index < 0 ? null : m_Records.get(index).getData(other);
    }

    /**
     * Makes a table of the records whose column holds a value, in their order. The given groups
     * are kept over the selected records; groups left without records are dropped.
     *
     * @param groups the groups to keep
     * @param column the column number
     * @param value the value to match
     * @return the new table, of this table's name, description and schema
     */
    public DataTable select(GroupNode groups, int column, Object value) {
        DataTable result = new DataTable(m_Name);
        result.m_Description = m_Description;
        result.m_Schema = m_Schema;

        // newIndex[i] is the index of record i in the result, or -1
        int[] newIndex = new int[m_Records.size()];
        for (int i = 0; i < m_Records.size(); i++) {
            DataRecord record = m_Records.get(i);
            if (matches(record.getData(column), value)) {
                newIndex[i] = result.m_Records.size();
                result.m_Records.add(record);
            } else {
                newIndex[i] = -1;
            }
        }

        GroupNode root = new GroupNode(0, result.m_Records.size() - 1);
        if (groups != null)
            addSelectedChildren(groups, root, newIndex);
        result.m_Groups = root;
        return result;
    }

    private static void addSelectedChildren(GroupNode from, GroupNode to, int[] newIndex) {
        Iterator<GroupNode> children = from.getChildIterator();
        while (children.hasNext()) {
            GroupNode child = children.next();
            int start = -1;
            int stop = -1;
            for (int i = child.getStart(); i <= child.getStop(); i++) {
                if (newIndex[i] >= 0) {
                    if (start < 0)
                        start = newIndex[i];
                    stop = newIndex[i];
                }
            }
            if (start >= 0) {
                GroupNode copy = new GroupNode(start, stop);
                addSelectedChildren(child, copy, newIndex);
                to.addChild(copy);
            }
        }
    }

    // Operations over a group's records
    //
    /**
     * Prepares a ranged function with a column's values in a group.
     */
    public void setRange(RangedFunction function, GroupNode group, int column) {
        function.setRange(getValues(group, column));
    }

    /**
     * Applies a function to a column's values in a group.
     */
    public Object apply(Function function, GroupNode group, int column) {
        return function.apply(getValues(group, column));
    }

    /**
     * @return the number of values of the column in the group that are not null
     */
    public Long count(GroupNode group, int column) {
        return (Long)apply(column, "Count", group);
    }

    /**
     * @return the sum of the column's numbers in the group
     */
    public Number sum(GroupNode group, int column) {
        return (Number)apply(column, "Sum", group);
    }

    /**
     * @return the average of the column's numbers in the group, or <code>null</code> when it has none
     */
    public Number average(GroupNode group, int column) {
        return (Number)apply(column, "Average", group);
    }

    private Object apply(int column, String operation, GroupNode group) {
        Function function = FunctionFactory.INSTANCE.getFunction(m_Schema.getColumnType(column), operation);
        return apply(function, group, column);
    }

    private List<Object> getValues(GroupNode group, int column) {
        List<Object> values = new ArrayList<Object>();
        for (int i = group.getStart(); i <= group.getStop(); i++)
            values.add(m_Records.get(i).getData(column));
        return values;
    }

    private int columnIndex(String column) {
        int index = m_Schema.getColumnIndex(column);
        if (index < 0)
            throw new IllegalArgumentException("No column " + column + " in " + m_Name);
        return index;
    }

    private static boolean matches(Object data, Object value) {
        if (data instanceof Number && value instanceof Number)
            return ((Number)data).doubleValue() == ((Number)value).doubleValue();
        return data == null ? value == null : data.equals(value);
    }

    // Members
    //
    private String m_Name;
    private String m_Description;
    private DataSchema m_Schema;
    private final List<DataRecord> m_Records = new ArrayList<DataRecord>();
    private GroupNode m_Groups = new GroupNode(0, -1);

    // While building
    private GroupNode m_Building;
    private final Stack<GroupNode> m_Open = new Stack<GroupNode>();
}
