package com.alvator.data2;

/**
 * Data positioned at a current record, as a render reads it.
 */
public interface Data {
    /**
     * @param column the column name
     * @return the column's value in the current record, or <code>null</code>
     */
    Object getObject(String column);

    DataTable getDataTable();

    /**
     * @return the group of records the data covers (a cache's root group covers all its records)
     */
    GroupNode getGroup();

    int getRecordIndex();
}
