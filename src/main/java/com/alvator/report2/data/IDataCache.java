package com.alvator.report2.data;

import com.alvator.data2.Data;
import com.alvator.data2.DataException;
import com.alvator.data2.DataRecord;

import java.util.Map;

/**
 * The records of a data source cached for a render, read through a cursor at a current record.
 */
public interface IDataCache extends Data {
    String getName();

    /**
     * Reloads the records from the data source.
     *
     * @param props the user parameters to load with, or <code>null</code>
     * @throws DataException when the data source can't be read
     */
    void reset(Map<String,String> props) throws DataException;

    void reset() throws DataException;

    boolean hasParameters();

    int getRecordCount();

    /**
     * @return whether the cursor is on a record
     */
    boolean hasNext();

    /**
     * Moves the cursor to the next record.
     */
    void next();

    /**
     * Moves the cursor to a record, kept within the records.
     */
    void moveToRow(int row);

    /**
     * @return whether a group starts at the current record
     */
    boolean isGroupStart();

    DataRecord getRecord();

    String getColumnName(int column);

    int getColumnIndex(String column);

    Object[] getUniqueValues(String column);

    Object getObject(int recordIndex, String column);

    Object getObject(int recordIndex, int column);

    /**
     * @return the column's value in the current record, formatted by the column type
     */
    String getString(String column);

    /**
     * Moves the cursor to the first record whose column holds the value.
     *
     * @return the record index, or -1
     */
    int seekTo(String column, Object value);

    /**
     * @return a cache over the records whose column holds the value
     */
    IDataCache filter(String column, Object value);

    /**
     * @return the other column of the first record whose join column holds the value
     */
    Object lookup(String joinColumn, Object value, String otherColumn);
}
