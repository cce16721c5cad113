package com.alvator.data2.grouping;

import com.alvator.data2.AbstractDataSource;
import com.alvator.data2.DataException;
import com.alvator.data2.DataListener;
import com.alvator.data2.DataRecord;
import com.alvator.data2.DataSchema;
import com.alvator.data2.DataTable;
import com.alvator.data2.GroupNode;
import com.alvator.data2.PushContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Groups the records of a table by group definitions, one level each in the order they are
 * added. Grouping sorts the table's records in place (levels that sort, a stable sort on the
 * keys level by level) and divides them into nested groups of equal keys. Pushing pushes the
 * table's records with these groups.
 */
public class GroupDataSource2 extends AbstractDataSource {
    public static final String TYPE = "Group";

    public GroupDataSource2(String name, DataTable table) {
        m_Name = name;
        m_Table = table;
    }

    /**
     * Adds a grouping level below those added before.
     */
    public void group(GroupDefinition definition) {
        m_Definitions.add(definition);
        m_Groups = null;
    }

    /**
     * @return the number of grouping levels
     */
    public int getGroupCount() {
        return m_Definitions.size();
    }

    /**
     * Sorts the table's records and works out the groups.
     *
     * @param context the context of the push the grouping is for
     * @throws DataException when a definition names a column the table lacks
     */
    public void doGrouping(PushContext context) throws DataException {
        final int levels = m_Definitions.size();
        int count = m_Table.getRecordCount();
        DataSchema schema = m_Table.getSchema();

        int[] columns = new int[levels];
        for (int l = 0; l < levels; l++) {
            columns[l] = schema.getColumnIndex(m_Definitions.get(l).getColumn());
            if (columns[l] < 0)
                throw new DataException("No column " + m_Definitions.get(l).getColumn() + " to group on in " + m_Table.getName());
        }

        // Each row: the record, then its key on each level
        List<Object[]> rows = new ArrayList<Object[]>();
        for (int i = 0; i < count; i++) {
            DataRecord record = m_Table.getRecord(i);
            Object[] row = new Object[levels + 1];
            row[0] = record;
            for (int l = 0; l < levels; l++)
                row[l + 1] = m_Definitions.get(l).getKey(record.getData(columns[l]));
            rows.add(row);
        }

        Collections.sort(rows, new Comparator<Object[]>() {
            public int compare(Object[] r1, Object[] r2) {
                for (int l = 0; l < levels; l++) {
                    GroupDefinition gd = m_Definitions.get(l);
                    // An unsorted level keeps the order within the level above
                    if (!gd.isSorted())
                        return 0;
                    int c = gd.compare(r1[l + 1], r2[l + 1]);
                    if (c != 0)
                        return c;
                }
                return 0;
            }
        });

        List<DataRecord> records = new ArrayList<DataRecord>();
        for (Object[] row : rows)
            records.add((DataRecord)row[0]);
        m_Table.setRecords(records);

        GroupNode root = new GroupNode(0, count - 1);
        divide(root, rows, 0);
        m_Groups = root;
    }

    /**
     * Divides a group into runs of equal keys on a level, and those again on the next levels.
     */
    private void divide(GroupNode parent, List<Object[]> rows, int level) {
        if (level >= m_Definitions.size())
            return;

        int start = parent.getStart();
        while (start <= parent.getStop()) {
            Object key = rows.get(start)[level + 1];
            int stop = start;
            while (stop < parent.getStop() && equal(key, rows.get(stop + 1)[level + 1]))
                stop++;
            GroupNode group = new GroupNode(start, stop);
            divide(group, rows, level + 1);
            parent.addChild(group);
            start = stop + 1;
        }
    }

    private static boolean equal(Object k1, Object k2) {
        return k1 == null ? k2 == null : k1.equals(k2);
    }

    /**
     * @return the root group of the last grouping, or <code>null</code> before grouping
     */
    public GroupNode getGroups() {
        return m_Groups;
    }

    // IDataSource
    //
    public String getName() {
        return m_Name;
    }

    public String getDescription() {
        return m_Table.getDescription();
    }

    public String getType() {
        return TYPE;
    }

    public DataSchema getSchema() {
        return m_Table.getSchema();
    }

    /**
     * Groups, unless grouped since the last definition was added, gives the table the groups and
     * pushes it.
     */
    public void pushTo(PushContext context, DataListener listener) throws DataException {
        if (m_Groups == null)
            doGrouping(context);
        m_Table.setGroups(m_Groups);
        m_Table.pushTo(context, listener);
    }

    private final String m_Name;
    private final DataTable m_Table;
    private final List<GroupDefinition> m_Definitions = new ArrayList<GroupDefinition>();
    private GroupNode m_Groups;
}
