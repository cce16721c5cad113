package com.alvator.data2;

import com.alvator.arch.IAdaptable;

import java.util.List;

/**
 * A source of records: it describes its columns and parameters and pushes its records to a
 * listener.
 */
public interface IDataSource extends IAdaptable {
    String getName();

    String getDescription();

    /**
     * @return the kind of source, e.g. "CSV"
     */
    String getType();

    DataSchema getSchema();

    /**
     * @return the parameters the source declares; empty when it has none
     */
    List<Parameter> getParameters();

    /**
     * Pushes the records to the listener.
     *
     * @param context the parameter values of this push
     * @param listener the listener to notify
     * @throws DataException when the records can't be read
     */
    void pushTo(PushContext context, DataListener listener) throws DataException;
}
