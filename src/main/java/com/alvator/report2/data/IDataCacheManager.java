package com.alvator.report2.data;

import com.alvator.data2.DataException;

import java.util.Map;

/**
 * The data caches of a render, by name.
 */
public interface IDataCacheManager {
    /**
     * Resolves a data source reference to the name of its cache.
     *
     * @param name the reference
     * @return the cache name, or a table to make a cache of
     */
    Object getCacheName(Object name);

    boolean hasCache(Object cacheName);

    /**
     * @return the cache, or <code>null</code> when there is none of the name
     */
    IDataCache getCache(Object cacheName);

    /**
     * Loads a cache of a report data source and keeps it under its cache name.
     *
     * @param dsName the data source reference
     * @param props the user parameters to load with
     * @return the cache
     * @throws DataException when the data can't be loaded
     */
    IDataCache loadCache(String dsName, Map<String,String> props) throws DataException;
}
