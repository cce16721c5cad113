/*
 * Supplies one report run's inputs: parameters that callers can add to, the data source manager,
 * and the raw report model.
 */
package com.alvator.report2.engine;

import com.alvator.data2.DataSourceManager;
import com.alvator.report2.raw.model.RawReport;

import java.util.Map;

public interface Source
{
    public void addParameters(Map<String, String> inputParameters);

    public Map<String, String> getParameters();

    public DataSourceManager getDataSourceManager();

    public RawReport getRawReport();
}
