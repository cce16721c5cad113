package com.alvator.data2;

/**
 * Finds data sources by name.
 */
public interface DSLookup {
    /**
     * @param name the data source name
     * @return the data source, or <code>null</code> when none has the name
     * @throws DataException when the data source can't be read
     */
    IDataSource getDataSource(String name) throws DataException;
}
