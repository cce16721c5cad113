package com.alvator.report2;

import com.alvator.arch.Elixir;
import com.alvator.data2.DSLookup;
import com.alvator.data2.DataException;
import com.alvator.data2.DataSourceManager;
import com.alvator.data2.IDataSource;
import com.alvator.report2.raw.model.DataSource;
import com.alvator.report2.raw.model.RawReport;

/**
 * This implementation returns DataSource objects from an attached report.
 */
public class ReportDSL implements DSLookup {
    public ReportDSL(RawReport report) {
    	m_Report = report;
    }

    /**
     * Resolves the report's named data-source reference to the global data source it names.
     * Returns null if the report has no such reference; a failure to resolve a reference it has
     * is thrown.
     */
    public IDataSource getDataSource(String name) throws DataException {
    	IDataSource result = null;
    	DataSource dsref = m_Report.getDataSource(name);
    	
    	if (dsref != null) {
    		DataSourceManager dsmgr = Elixir.get(DataSourceManager.class);
    		result = dsmgr.getDataSource(dsmgr, dsref.getDataSourceName());
    	}
    	
    	return result;
    }

    private RawReport m_Report;
}
