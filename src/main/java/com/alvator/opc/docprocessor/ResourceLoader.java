package com.alvator.opc.docprocessor;

import com.alvator.data2.DataException;
import com.alvator.data2.DataTable;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * Supplies data, scripts and parameter files to a Processor by the names given in the document's
 * /Elx configuration.
 */
public interface ResourceLoader {
    DataTable generateData(String sourceName, Map<String, String> paramMap) throws DataException;

    String getStringResource(String path) throws IOException;

    /**
     * Load a resource as an input stream.
     *
     * @param name The resource name
     * @return An input stream
     * @throws IOException If it couldn't be loaded.
     */
    InputStream getInputStream(String name) throws IOException;
}
