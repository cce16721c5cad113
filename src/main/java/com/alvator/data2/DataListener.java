package com.alvator.data2;

/**
 * Receives the records a data source pushes, in order: startData, then the records with the
 * groups around them (startGroup before a group's first record, endGroup after its last; groups
 * nest), then endData.
 */
public interface DataListener {
    void startData(DataSchema schema) throws DataException;

    void processRecord(DataRecord record) throws DataException;

    void startGroup() throws DataException;

    void endGroup() throws DataException;

    void endData() throws DataException;
}
