package com.alvator.report2.raw.model;

import com.alvator.v2.repository.FileObject;

/**
 * Gives the parts of a report that its elements look up by name: styles, data sources, page
 * setups, sections, parameters as properties, and files relative to the report.
 */
public interface IResourceProvider
{
    /**
     * @return the named style, or null
     */
    Style getStyle(String name);

    /**
     * @return the named data source, or null
     */
    DataSource getDataSource(String name);

    /**
     * @return the named page setup, or null
     */
    PageSetup getPageSetup(String name);

    /**
     * @return the named section, or null
     */
    Section getSection(String name);

    /**
     * @return the file at the path, or null when there is none
     */
    FileObject getFile(String path);

    /**
     * @return the value of the named property, or null
     */
    String getProperty(String name);

    /**
     * Turns a URL relative to the report's repository base into a repository URL.
     */
    String resolveRepositoryURL(String url);

    /**
     * Reverses resolveRepositoryURL.
     */
    String getRelativeRepositoryURL(String url);
}

/** eof **/
