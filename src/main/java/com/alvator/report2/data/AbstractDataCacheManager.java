package com.alvator.report2.data;

import com.alvator.data2.DataException;
import com.alvator.data2.DataTable;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the caches of a render by cache name. A table given as a cache name is a cache of its
 * own: a new cache over it is made each time.
 */
public abstract class AbstractDataCacheManager implements IDataCacheManager {
    protected abstract IDataCache newCache(DataTable rt);

    protected abstract IDataCache newCache(String dsName, Map<String,String> parms) throws DataException;

    public boolean hasCache(Object cacheName) {
        return cacheName instanceof DataTable || m_Caches.containsKey(cacheName);
    }

    public IDataCache getCache(Object cacheName) {
        if (cacheName instanceof DataTable)
            return newCache((DataTable)cacheName);
        return m_Caches.get(cacheName);
    }

    /**
     * The cache is loaded under the cache name of the reference, and kept under it.
     */
    public IDataCache loadCache(String dsName, Map<String,String> props) throws DataException {
        Object cacheName = getCacheName(dsName);
        if (!(cacheName instanceof String))
            throw new DataException("Data source reference " + dsName + " names no data source: " + cacheName);

        IDataCache cache = newCache((String)cacheName, props);
        m_Caches.put((String)cacheName, cache);
        return cache;
    }

    private final Map<String,IDataCache> m_Caches = new HashMap<String,IDataCache>();
}
