/*
 * Supplies tables and files to the document processor. A table is built by looking up a named data
 * source in the application's DataSourceManager and running it with the given parameters. Strings
 * and streams are read from the repository given at construction.
 */
package com.alvator.opc.docprocessor;

import com.alvator.arch.Elixir;
import com.alvator.data2.DataException;
import com.alvator.data2.DataSourceManager;
import com.alvator.data2.DataTable;
import com.alvator.data2.DefaultPushContext;
import com.alvator.data2.IDataSource;
import com.alvator.v2.repository.FileUtil;
import com.alvator.v2.repository.Repository;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

public class LocalResourceLoader implements ResourceLoader {

	public LocalResourceLoader(Repository repo) {
		m_Repository = repo;
	}

	@Override
	public DataTable generateData(String sourceName, Map<String, String> paramMap) throws DataException {
		DataSourceManager dsm = Elixir.get(DataSourceManager.class);
		// The manager is passed to its own lookup as the first argument.
		IDataSource source = dsm.getDataSource(dsm, sourceName);
		DefaultPushContext context = new DefaultPushContext();
		context.setParameters(paramMap);
		return DataTable.build(context, source);
	}

	@Override
	public String getStringResource(String path) throws IOException {
		return FileUtil.getString(m_Repository.getFileJ(path));
	}

	@Override
	public InputStream getInputStream(String path) throws IOException {
		// The caller owns the returned stream and must close it.
		return m_Repository.getFileJ(path).getInputStream();
	}

	private final Repository m_Repository;

}
