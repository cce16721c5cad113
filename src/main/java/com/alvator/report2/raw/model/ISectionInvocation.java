package com.alvator.report2.raw.model;

/**
 * A step that renders one section, of this report or of the report it names, over a data source.
 */
public interface ISectionInvocation
{
    /**
     * @return the report holding the section, or null or "" for this report
     */
    String getReportName();

    /**
     * @return the name of the section to render
     */
    String getSectionName();

    /**
     * @return the data source to render it over, or null or "" for the section's own
     */
    String getDataSourceName();
}

/** eof **/
