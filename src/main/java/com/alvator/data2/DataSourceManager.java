package com.alvator.data2;

import com.alvator.arch.Elixir;
import com.alvator.v2.repository.FileObject;
import com.alvator.v2.repository.FileUtil;
import com.alvator.v2.repository.Repository;

import java.io.IOException;

/**
 * Loads data sources from the files of the Repository, named by their path. A data source file is
 * a ".csv" file (see {@link CSVDataSource}); the source is named by the path it is loaded from.
 */
public class DataSourceManager implements DSLookup {
    /**
     * Loads the data source at a repository path.
     */
    public IDataSource getDataSource(String name) throws DataException {
        return getDataSource(this, name);
    }

    /**
     * Loads the data source at a repository path.
     *
     * @param lookup the lookup that finds the data sources this one refers to; a CSV source
     *        refers to none
     * @param name the repository path, e.g. "/data/sales.csv"
     * @return the data source
     * @throws DataException when the file is not there, is not a data source file or can't be read
     */
    public IDataSource getDataSource(DSLookup lookup, String name) throws DataException {
        Repository repository = Elixir.get(Repository.class);
        FileObject file = (repository == null || name == null) ? null : repository.getFileJ(name);
        if (file == null || !file.isData())
            throw new DataException("No data source " + name);
        if (!"csv".equalsIgnoreCase(file.getExtension()))
            throw new DataException("Not a data source file: " + name);

        try {
            return new CSVDataSource(file.getPathString(), file.getName(), FileUtil.getString(file));
        } catch (IOException e) {
            throw new DataException("Can't read data source " + name + ": " + e, e);
        }
    }
}
