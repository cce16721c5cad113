package com.alvator.data2;

/**
 * One record of a data source: a value per column of its schema.
 */
public class DataRecord {
    public DataRecord(DataSchema schema, Object[] data) {
        m_Schema = schema;
        m_Data = data;
    }

    public DataSchema getSchema() {
        return m_Schema;
    }

    /**
     * Gets the values of all columns, in column order.
     */
    public Object[] getData() {
        return m_Data;
    }

    /**
     * Gets the value of a column.
     *
     * @param column the column number
     * @return the value, possibly <code>null</code>
     */
    public Object getData(int column) {
        return m_Data[column];
    }

    private final DataSchema m_Schema;
    private final Object[] m_Data;
}
