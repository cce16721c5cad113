package com.alvator.report2.engine;

import com.alvator.data2.DataSourceManager;
import com.alvator.report2.raw.model.RawReport;

import java.util.HashMap;
import java.util.Map;

/**
 * A source of a render: a raw report, the data source manager its data comes from and the
 * parameters of the render.
 */
public class ReportSource implements Source
{
    public ReportSource(RawReport report, DataSourceManager dataSourceManager)
    {
        m_Report = report;
        m_DataSourceManager = dataSourceManager;
    }

    /**
     * Adds the parameters; a later value of a key replaces an earlier one.
     */
    public void addParameters(Map<String, String> inputParameters)
    {
        m_Parameters.putAll(inputParameters);
    }

    /**
     * @return the live map of parameters
     */
    public Map<String, String> getParameters()
    {
        return m_Parameters;
    }

    public DataSourceManager getDataSourceManager()
    {
        return m_DataSourceManager;
    }

    public RawReport getRawReport()
    {
        return m_Report;
    }

    private final RawReport m_Report;
    private final DataSourceManager m_DataSourceManager;
    private final Map<String, String> m_Parameters = new HashMap<String, String>();
}
