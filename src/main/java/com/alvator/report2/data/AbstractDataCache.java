package com.alvator.report2.data;

import com.alvator.arch.ElxLoggerJ;
import com.alvator.arch.IAdaptable;
import com.alvator.data2.DataException;
import com.alvator.data2.DataListener;
import com.alvator.data2.DataRecord;
import com.alvator.data2.DataSchema;
import com.alvator.data2.DataTable;
import com.alvator.data2.DataType;
import com.alvator.data2.GroupNode;
import com.alvator.data2.IDataSource;
import com.alvator.data2.Parameter;
import com.alvator.data2.PushContext;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Base implementation of a cached data-source.
 */
public abstract class AbstractDataCache implements IDataSource, IDataCache {

	// Constructors
	//
    public AbstractDataCache(String name) throws DataException {
    	super();
    	m_Name = name;
        // reset runs from the constructor, before subclass field initializers, so overrides must
        // not rely on their own fields being set.
        reset(null);
    }

    public AbstractDataCache(String name, Map<String,String> props) throws DataException {
    	super();
    	m_Name = name;
        reset(props);
    }

    /**
     * No reset here; the given table and its schema are used as they are.
     */
    public AbstractDataCache(String name, DataTable table) {
    	super();
    	m_Name = name;
        m_Table = table;
        m_Schema = m_Table.getSchema();
    }

	// Abstracts
	//
    public abstract void reset(Map<String,String> props) throws DataException;
    public abstract IDataCache filter(String key, Object value);

	// Overrides
	//
    /**
	 * Gets the adapter for this table.
	 * 
	 * @param adapter the type to adapt to
	 * @return the adapter, or <code>null</code>
	 */
	public <T extends Object> T getAdapter(Class<T> adapter) {
    	// Only IAdaptable is supported; any other type yields null.
    	if (adapter == IAdaptable.class)
    		return adapter.cast(this);

		return null;
	}

	/**
	 * Gets the name of this cache.
	 * 
	 * @return the name of the cache.
	 */
    public String getName() {
        return m_Name;
    }

	/**
	 * Gets the description of this cache.
	 * 
	 * @return the description of the cache.
	 */
    public String getDescription() {
        return m_Table.getDescription();
    }

	/**
	 * Gets the parameters description for this table.
	 * 
	 * @return the parameter descriptions, always empty
	 */
    public List<Parameter> getParameters() {
    	return Collections.emptyList();
    }

	/**
	 * Gets the schema for this cache.
	 * 
	 * @return the schema
	 */
    public DataSchema getSchema() {
        return m_Table.getSchema();
    }

	/**
	 * Gets the type for this table.
	 * 
	 * @return the table type
	 */
    public String getType() {
        return m_Table.getType();
    }

    /**
	 * Gets the group for this cache.
	 * 
	 * @return the root group node
	 */
	public GroupNode getGroup() {
		return m_Table.getGroups();
	}

    /**
	 * Gets the underlying table for this object.
	 * 
	 * @return the data table
	 */
	public DataTable getDataTable() {
        return m_Table;
    }

	/**
	 * Pushes this cache to the listener.
	 * 
	 * @param context the context to use
	 * @param listener the listener to notify
	 * @throws DataException
	 */
    public void pushTo(PushContext context, DataListener listener)
    	throws DataException {
        m_Table.pushTo(context, listener);
    }

	// Members
    protected String m_Name;        // The name of the data-source
    protected DataTable m_Table;	// The underlying table
    protected DataSchema m_Schema;	// The schema
    protected int m_RecordIndex;	// The current index
    protected boolean m_HasParameters;

	/**
	 * Resets this cache.
	 * 
	 * @throws DataException
	 */
    public void reset() throws DataException {
        reset(null);
    }
    
	/**
	 * Gets the parameter status of this cache.
	 * 
	 * @return <code>true</code> if this table has parameters
	 */
    public boolean hasParameters() {
		return m_HasParameters;
	}

	/**
	 * Gets the record index.
	 * 
	 * @return the record index
	 */
    public int getRecordIndex() {
        return m_RecordIndex;
    }

	/**
	 * Gets the number of records in this cache.
	 * 
	 * @return the record count
	 */
    public int getRecordCount() {
    	// This is the only accessor that tolerates a null table.
    	if (m_Table == null)
    		return 0;

        return m_Table.getRecordCount();
    }

	/**
	 * Gets whether the current record index lies within the records.
	 * 
	 * @return <code>true</code> if there is a next.
	 */
    public boolean hasNext() {
        // True while the index points at an existing record, not when another record follows. With
        // 3 records, index 2 gives true; next() then moves it to 3, after which hasNext() is false
        // and next() does nothing.
        return (m_RecordIndex >= 0 && m_RecordIndex < m_Table.getRecordCount());
    }

	/**
	 * Move to the next record.
	 */
    public void next() {
        if (hasNext()) m_RecordIndex++;
    }

	/**
	 * The current record is the start of a group.
	 * 
	 * @return <code>true</code> if this is the start of a group
	 */
    public boolean isGroupStart() {
   		return isGroupStart(m_Table.getGroups());
    }

    /**
     * A private recursive group start check.
     * 
     * @param group to check against
     * @return <code>true</code> if the start is truly a start of a group
     */
    private boolean isGroupStart(GroupNode group) {
		// Stop is inclusive. For a group 0–9 with children 0–4 and 5–9, index 5 returns true
		// through the second child. Groups that start after or end before the index are pruned
		// without visiting their children.
		int gs = group.getStart();

		if (gs == m_RecordIndex)
			return true;
		else if (gs > m_RecordIndex)
			return false;
		else if (group.getStop() < m_RecordIndex)
			return false;
		else if (group.hasChildren()) {
			Iterator<GroupNode> children = group.getChildIterator();
        	while (children.hasNext()) {
				if (isGroupStart(children.next()))
					return true;
        	}
		}

		return false;
	}

	/**
	 * Gets the name of a column.
	 * 
	 * @param column the column number
	 * @return the column name
	 */
    public String getColumnName(int column) {
    	return m_Schema.getColumnName(column);
    }

	/**
	 * Gets the column number for the column name.
	 * 
	 * @param columnName the column to find
	 * @return the column number
	 */
    public int getColumnIndex(String columnName) {
    	return m_Schema.getColumnIndex(columnName);
    }

	/**
	 * Gets the unique column values.
	 * 
	 * @param column the column desired
	 * @return array of unique column values
	 */
    public Object[] getUniqueValues(String column) {
        return m_Table.getUniqueValues(column);
    }

	/**
	 * Gets a value from a record given a record number and column name.
	 * 
	 * @param recordIndex the record index
	 * @param column the column name
	 * @return the object found, or <code>null</code>
	 */
    public Object getObject(int recordIndex, String column) {
        // Any failure is logged and yields null instead of being thrown.
        try {
            return m_Table.getRecord(recordIndex).getData(getColumnIndex(column));
        } catch (Throwable th) {
            m_Log.error("getValue(" + recordIndex + "," + column + ") error: " + th);
            return null;
        }
    }

	/**
	 * Gets a value from a record given a record and column number.
	 * 
	 * @param recordIndex the record index
	 * @param column the column number
	 * @return the object found, or <code>null</code>
	 */
    public Object getObject(int recordIndex, int column) {
        try {
            return m_Table.getRecord(recordIndex).getData(column);
        } catch (Throwable th) {
            m_Log.error("getValue(" + recordIndex + "," + column + ") error: " + th);
            return null;
        }
    }

	/**
	 * Moves to row.
	 * @param row the row to move to
	 */
    public void moveToRow(int row) {
        if (row < 0) row = 0;
        // Clamps to 0..count-1. With 5 records, row 10 becomes 4; with no records, the index
        // becomes -1.
        m_RecordIndex = Math.min(row, getRecordCount()-1);
    }

	/**
	 * Gets the current record.
	 * 
	 * @return the current record
	 */
    public DataRecord getRecord() {
        return m_Table.getRecord(m_RecordIndex);
    }

	/**
	 * Gets the current object for a column.
	 * 
	 * @param column the column name
	 * @return the object found, or <code>null</code>
	 */
    public Object getObject(String column) {
        try {
            int colIndex = getColumnIndex(column);
            return m_Table.getRecord(m_RecordIndex).getData(colIndex);
        } catch (Throwable th) {
            m_Log.error("getObject(" + column + ") error: " + th);
            return null;
        }
    }

	/**
	 * Gets the current value for a column as a formatted string.
	 * 
	 * @param column the column name
	 * @return the formatted value, or <code>null</code>
	 */
    public String getString(String column) {
        try {
            int colIndex = getColumnIndex(column);
            Object data = m_Table.getRecord(m_RecordIndex).getData(colIndex);

            // Formatted by the column's declared type in this cache's schema.
            return m_Schema.format(m_Schema.getColumnType(colIndex), data);
        } catch (Throwable th) {
            m_Log.error("getString(" + column + ") error: " + th);
            return null;
        }
    }

	/**
	 * Seeks this data to the first row that contains a column matching a value.
	 * 
	 * @param column the column to seek in
	 * @param value to match
	 * @return the index of the row in which the value was found
	 */
    public int seekTo(String column, Object value) {
        try {
            int colIndex = getColumnIndex(column);
            // The search always starts at row 0, and the index is set to whatever seek returns. On
            // an exception the index is unchanged and -1 is returned.
            m_RecordIndex = m_Table.seek(0, colIndex, value);
            return m_RecordIndex;
        } catch (Throwable th) {
            m_Log.error("seekTo(" + column + "," + value + ") error: " + th);
            return -1;
        }
    }

	/**
	 * Looks up a column in another table where the join column values match.
	 *
	 * @param joinColumn this column used to match against
	 * @param value to match against
     * @param otherColumn the joining column
	 * @return the lookup result, or <code>null</code> on failure
	 */
    public Object lookup(String joinColumn, Object value, String otherColumn) {
		// Only DataException is caught; other exceptions reach the caller.
		try {
			return m_Table.lookup(joinColumn, value, otherColumn);
		} catch (DataException de) {
			m_Log.warn("Can't lookup(" + joinColumn + "," +
					   value + "," + otherColumn + "): " + de, de);
			return null;
		}
	}

	// Private members
	//
	private static final ElxLoggerJ m_Log = ElxLoggerJ.getLogger(AbstractDataCache.class);
}
